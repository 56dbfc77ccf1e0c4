// Stand-in for com.mylhyl.circledialog (not served): lets the caller set a button's params.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public abstract class ConfigButton {
    public abstract void onConfig(ButtonParams params);
}
