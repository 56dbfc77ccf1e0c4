/*
 * Adapter for a navigation drawer list with two row kinds. Items whose type string is "0" are
 * category headers; all others are settings rows with an icon and a title. getItemViewType picks
 * the kind, and getViewTypeCount reports two so ListView recycles a row only into the same kind.
 * getView inflates or reuses a row and fills it through a holder cached in the view tag. isEnabled
 * makes header rows unclickable.
 */
package vn.fenvonix.commonlibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import vn.fenvonix.commonlibs.R;
import vn.fenvonix.commonlibs.model.NavDrawerItem;

public class NavDrawerListAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_CATEGORY = 0;

    private static final int VIEW_TYPE_SETTINGS = 1;

    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Calls equals on the item's type, so a null type throws NullPointerException here and in
        // isEnabled.
        return navDrawerItems.get(position).getType().equals("0") ? VIEW_TYPE_CATEGORY : VIEW_TYPE_SETTINGS;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns, 0 and 1. ListView expects every
        // type to lie below this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolderCategory vCategory = null;
        ViewHolderSetting vSetting = null;
        // A fresh row is inflated with attachToRoot false because ListView attaches it itself. The
        // holder is stored in the tag so later binds skip findViewById.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == VIEW_TYPE_CATEGORY) {
                convertView = mInflater.inflate(R.layout.category_list_nav_items,
                        parent, false);
                vCategory = new ViewHolderCategory();
                vCategory.txtTitle = (TextView) convertView.findViewById(R.id.txtTitleCat);
                vCategory.llDivider = (LinearLayout) convertView.findViewById(R.id.llDivider);
                convertView.setTag(vCategory);
            } else {
                convertView = mInflater.inflate(R.layout.setting_list_nav_item,
                        parent, false);
                vSetting = new ViewHolderSetting();
                vSetting.txtTitle = (TextView) convertView.findViewById(R.id.title);
                vSetting.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(vSetting);
            }
        } else {
            // The cast holds because ListView only offers a convertView previously built for the
            // same view type.
            if (type == VIEW_TYPE_CATEGORY) {
                vCategory = (ViewHolderCategory) convertView.getTag();
            } else {
                vSetting = (ViewHolderSetting) convertView.getTag();
            }
        }

        // At this point exactly one holder is non-null, the one matching type, so each branch uses
        // only its own.
        if (type != VIEW_TYPE_CATEGORY) {
            // displaying navigation drawer settings
            // item icons
            vSetting.imgIcon.setImageResource(navDrawerItems.get(position).getIcon());

            // displaying navigation drawer settings
            // item title
            vSetting.txtTitle.setText(navDrawerItems.get(position).getTitle());

        } else {
            // the first category has no divider above it
            vCategory.llDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            vCategory.txtTitle.setText(navDrawerItems.get(position).getTitle());
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows return false, so they cannot be selected or clicked.
        return !navDrawerItems.get(position).getType().equals("0");
    }

    /**
     * Holder caches the row's views so rebinding does not look them up again.
     */
    private static class ViewHolderSetting {
        ImageView imgIcon;
        TextView txtTitle;
    }

    private static class ViewHolderCategory {
        TextView txtTitle;
        LinearLayout llDivider;
    }
}
