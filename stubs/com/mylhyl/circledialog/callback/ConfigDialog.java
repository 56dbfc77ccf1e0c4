// Stand-in for com.mylhyl.circledialog (not served): lets the caller set the dialog's params.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public abstract class ConfigDialog {
    public abstract void onConfig(DialogParams params);
}
