package com.fenvonix.vn.themelibs;

import android.os.Bundle;
import android.widget.GridView;

import com.fenvonix.vn.themelibs.adapter.BackgroundAdapter;
import com.fenvonix.vn.themelibs.adapter.Element;

import java.util.ArrayList;

import vn.fenvonix.commonlibs.base.FetcherActivity;

/**
 * Wallpaper screen: a two-column grid of elements, shown by a BackgroundAdapter that also takes
 * the grid's item clicks. Subclasses fill elements in initData and refresh in refreshView.
 */
public abstract class BaseWallpaperActivity extends FetcherActivity {

    protected ArrayList<Element> elements = new ArrayList<>();
    protected BackgroundAdapter mBackgroundAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        GridView gridView = (GridView) findViewById(R.id.grid_wallpaper);
        mBackgroundAdapter = new BackgroundAdapter(this, getImageFetcher(), elements);
        gridView.setAdapter(mBackgroundAdapter);
        gridView.setOnItemClickListener(mBackgroundAdapter);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    public abstract void refreshView();

    public abstract void initData();
}
