/*
 * Builds and shows a popup list anchored to a view. showActions first dismisses the popup passed
 * in, then inflates the popup layout. It wraps each string of data in a QuickActionItem whose id
 * is its index and whose data is the shared info object, and shows the list through an
 * ElementActionAdapter inside a new QuickAction. Callers keep the returned popup and pass it back
 * on the next call so only one stays open.
 */
package com.fenvonix.vn.themelibs.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvonix.vn.themelibs.R;
import com.fenvonix.vn.themelibs.adapter.ElementActionAdapter;
import com.vn.fenvonix.mquickaction.QuickAction;
import com.vn.fenvonix.mquickaction.QuickActionItem;
import vn.fenvonix.commonlibs.utils.Utils;

import java.util.ArrayList;

public class ViewUtils {

    public static QuickAction showActions(Context context, Object info, View anchor,
                                          AdapterView.OnItemClickListener listener, String[] data, QuickAction mQuickAction) {

        // Null on the first call, when there is nothing to close.
        if (mQuickAction != null) {
            mQuickAction.dismiss();
        }
        RelativeLayout mRootView = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.popup_menu_layout, null);
        ListView mListView = (ListView) mRootView.findViewById(R.id.list_layout);

        ArrayList<QuickActionItem> mQuickActionItems = new ArrayList<QuickActionItem>();

        for (int i = 0; i < data.length; i++) {
            // For data {"Edit","Delete"}, the items get ids 0 and 1, matching their array
            // positions, and both carry the same info.
            mQuickActionItems.add(new QuickActionItem(i, data[i], info));
        }

        ElementActionAdapter mActionAdapter = new ElementActionAdapter(context, mQuickActionItems);
        mListView.setAdapter(mActionAdapter);
        mListView.setOnItemClickListener(listener);

        QuickAction quickAction = new QuickAction(context, R.style.PopupAnimation, Utils.getFontStyle(context, Utils.DEFAULT_FONT),
                0, mRootView);

        quickAction.show(anchor);
        return quickAction;
    }
}
