package com.vn.fenvonix.mquickaction.listener;

/**
 * The single method takes no arguments, so it carries no item or reason.
 */
public interface OnDismissListener {

    /**
     * implement this interface for handling dismiss event.
     */
    void onDismiss();
}
