/*
 * Shows each quick action item as a single text row with the theme font, its title and a leading
 * icon. A null context leaves the adapter empty: no inflater, no font and no list are set, so
 * getCount reports zero and getView is never reached.
 */
package com.fenvonix.vn.themelibs.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.vn.themelibs.R;
import com.vn.fenvonix.mquickaction.QuickActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import vn.fenvonix.commonlibs.utils.Utils;

public class ElementActionAdapter extends BaseAdapter {
    protected WeakReference<Context> mActivity;

    protected Typeface mFontTheme = null;
    protected LayoutInflater mInflater;
    private ArrayList<QuickActionItem> mQuickActionItems;

    /**
     * The items are stored only inside the null check, so a null context also drops the list.
     */
    public ElementActionAdapter(Context activity, ArrayList<QuickActionItem> mItems) {
        if (activity != null) {

            mInflater = LayoutInflater.from(activity);
            mFontTheme = Utils.getFontStyle(activity, Utils.DEFAULT_FONT);

            mActivity = new WeakReference<>(activity);
            mQuickActionItems = mItems;
        }

    }

    @Override
    public int getCount() {
        return mQuickActionItems != null ? mQuickActionItems.size() : 0;
    }

    @Override
    public QuickActionItem getItem(int position) {
        return mQuickActionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.action_item, null);
        QuickActionItem mItem = getItem(position);

        // The root of the inflated layout must itself be a TextView, or this cast throws a
        // ClassCastException.
        TextView mTextView = (TextView) convertView;
        mTextView.setTypeface(mFontTheme);
        mTextView.setText(mItem.getTitle());

        // Zero means no icon, which also clears the icon of a recycled row.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(mItem.getIcon(), 0, 0, 0);

        return convertView;
    }
}
