/*
 * Wallpaper grid that fills the base adapter's element list from the thumbnail paths in Images;
 * the click, pause and refresh hooks add nothing of their own.
 */
package com.fenvonix.vn.theme.animewallpapers;

import android.view.View;
import android.widget.AdapterView;

import com.fenvonix.vn.themelibs.BaseWallpaperActivity;
import com.fenvonix.vn.themelibs.adapter.Element;

public class WallpaperActivity extends BaseWallpaperActivity implements AdapterView.OnItemClickListener {

    @Override
    public void refreshView() {
    }

    @Override
    public void initData() {
        // Makes sure the image lists are built before they are read
        Images.getInstant(getApplicationContext());
        for (int i = 0; i < Images.imageThumbUrls.length; i++){
            // Each element gets its index as id, so with 30 paths ids run 0 to 29; elements is not
            // cleared here, so a repeated call appends again.
            elements.add(new Element(i, Images.imageThumbUrls[i], 0));
        }
        mBackgroundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
