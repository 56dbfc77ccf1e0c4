package com.fenvonix.vn.themelibs.adapter;

/**
 * One wallpaper of the grid: its id, the path of its image and its type.
 */
public class Element {
    private int mId;
    private String mUrl;
    private int mType;

    public Element(int id, String url, int type) {
        mId = id;
        mUrl = url;
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }
}
