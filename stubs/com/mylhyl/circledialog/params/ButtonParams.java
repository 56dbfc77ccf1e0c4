// Stand-in for com.mylhyl.circledialog (not served): a button's text colour.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
}
