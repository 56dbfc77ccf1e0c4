// Stand-in for com.mylhyl.circledialog.CircleDialog (not served): a small dialog with a coloured
// title, rows of text with icons that report their position and close it, and a negative button.
package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;

public class CircleDialog {

    public static class Builder {
        private final Activity mActivity;
        private final DialogParams mDialogParams = new DialogParams();
        private final ButtonParams mNegativeParams = new ButtonParams();
        private String mTitle;
        private int mTitleColor = Color.BLACK;
        private String[] mItems = new String[0];
        private Drawable[] mIcons;
        private AdapterView.OnItemClickListener mItemListener;
        private String mNegativeText;
        private View.OnClickListener mNegativeListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder configDialog(ConfigDialog config) {
            config.onConfig(mDialogParams);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder setItems(String[] items, Drawable[] icons, AdapterView.OnItemClickListener listener) {
            mItems = items;
            mIcons = icons;
            mItemListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton config) {
            config.onConfig(mNegativeParams);
            return this;
        }

        public Dialog show() {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final int padding = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mActivity);
            root.setOrientation(LinearLayout.VERTICAL);

            TextView title = new TextView(mActivity);
            title.setText(mTitle);
            title.setTextColor(mTitleColor);
            title.setTextSize(20);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            root.addView(title);

            ListView list = new ListView(mActivity);
            list.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mItems) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    if (mIcons != null && position < mIcons.length) {
                        row.setCompoundDrawablesWithIntrinsicBounds(mIcons[position], null, null, null);
                        row.setCompoundDrawablePadding(padding);
                    }
                    return row;
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    if (mItemListener != null) {
                        mItemListener.onItemClick(parent, view, position, id);
                    }
                }
            });
            root.addView(list);

            Button negative = new Button(mActivity);
            negative.setText(mNegativeText);
            negative.setTextColor(mNegativeParams.textColor);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(v);
                    }
                }
            });
            root.addView(negative);

            dialog.setContentView(root);
            if (mDialogParams.animStyle != 0) {
                dialog.getWindow().setWindowAnimations(mDialogParams.animStyle);
            }
            dialog.show();
            return dialog;
        }
    }
}
