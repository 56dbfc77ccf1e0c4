package com.vn.fenvonix.mquickaction.listener;

import com.vn.fenvonix.mquickaction.QuickActionItem;

/**
 * Receives the item itself, so its id and data arrive together.
 */
public interface OnItemClickListener {
    /**
     * Called with the clicked item.
     *
     * @param item clicked item
     */
    void onItemClick(QuickActionItem item);
}
