package com.fenvonix.vn.mymateriallib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonix.vn.mymateriallib.R;

/**
 * Confirm dialog with a title, a content text and up to two buttons. A button shows once it is
 * added, and its listener runs on click.
 */
public class DialogConfirm extends Dialog {

    public DialogConfirm(Context context, String title, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title_dialog)).setText(title);
        ((TextView) findViewById(R.id.tv_content_dialog)).setText(content);
    }

    public void addAcceptButton(String text, View.OnClickListener listener) {
        setButton(R.id.btn_accept_dialog, text, listener);
    }

    public void addCancelButton(String text, View.OnClickListener listener) {
        setButton(R.id.btn_cancel_dialog, text, listener);
    }

    private void setButton(int id, String text, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }
}
