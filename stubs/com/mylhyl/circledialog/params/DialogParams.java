// Stand-in for com.mylhyl.circledialog (not served): the dialog's window animation style.
package com.mylhyl.circledialog.params;

public class DialogParams {
    public int animStyle;
}
