/*
 * Shows thumbnails in a two-column grid, with each tile's size worked out once from the screen
 * width. Each row loads its element's URL into the thumbnail through the shared ImageFetcher. The
 * constructor works out the tile size and gives it to both the fetcher and one shared set of
 * layout params, which every bind reapplies. Rows are recycled through a ViewHolder kept in the
 * view's tag. A click does something only when the stored manager flag is false: it shows a
 * confirm dialog that is built once, kept, and opens the store listing when accepted.
 */
package com.fenvonix.vn.themelibs.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.vn.libs.myloadimagelib.ImageFetcher;
import com.fenvonix.vn.mymateriallib.widget.DialogConfirm;
import com.fenvonix.vn.themelibs.R;
import com.fenvonix.vn.themelibs.helper.SettingsHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BackgroundAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Held weakly so the adapter does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> mActivity;
    private LayoutInflater mInflater;
    /**
     * The caller's own list, stored without copying; getCount and getView read it directly.
     */
    ArrayList<Element> items;
    private ImageFetcher mImageFetcher;
    /**
     * A single instance shared by the thumbnail and the loading layout of every row.
     */
    private FrameLayout.LayoutParams mParams;
    private int mMargin;
    String[] themeId;
    private Context mContext;
    /**
     * Built on the first click and reused afterwards, still holding the context from that first
     * call.
     */
    DialogConfirm mDownloadConfirm;

    public BackgroundAdapter(Activity activity, ImageFetcher imageFetcher, ArrayList<Element> mThumnail) {
        items = mThumnail;
        mImageFetcher = imageFetcher;
        mInflater = LayoutInflater.from(activity);
        mActivity = new WeakReference<>(activity);

        Resources resources = activity.getResources();

        int mWidth = resources.getDisplayMetrics().widthPixels;
        mMargin = resources.getDimensionPixelOffset(R.dimen.spacing);

        // Two columns, each reduced by the spacing; thumbnails have a 3:5 aspect ratio
        mWidth = (mWidth / 2) - mMargin;
        // Integer math truncates: a 1080 px screen with 16 px spacing gives a width of 540 - 16 =
        // 524 and a height of 524 * 5 / 3 = 873.
        int mHeight = mWidth * 5 / 3;

        // Set once, before any row loads, so every later loadImage call uses these dimensions.
        mImageFetcher.setImageSize(mWidth, mHeight);

        mParams = new FrameLayout.LayoutParams(mWidth, mHeight);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so ids cannot tell rows apart.
        return 0;
    }

    private void setupView(Activity activity, View convertView, ViewHolder holder) {

        holder.mThumb.setLayoutParams(mParams);
        holder.mLayoutLoading.setLayoutParams(mParams);
        // Runs on every bind, so a recycled row never keeps a visible loading overlay from its
        // earlier position.
        holder.mLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.element_theme_layout_lib, null);
            // The constructor stores the holder as the view's tag, which is what the else branch
            // reads back for recycled rows.
            holder = new ViewHolder(convertView);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Activity activity = mActivity.get();
        setupView(activity, convertView, holder);

        Element element = items.get(position);
        // Called on every bind, including recycled rows, so the thumbnail is always reloaded for
        // the current position.
        mImageFetcher.loadImage(element.getUrl(), holder.mThumb, 2);

        return convertView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        Activity activity = mActivity.get();
        // When the flag is already true the click does nothing; the position is not used.
        if (!SettingsHelper.isHasManager(activity)) {
            showDialogDownload(activity);
        }
    }

    public void showDialogDownload(final Context context) {
        if (mDownloadConfirm == null) {
            mDownloadConfirm = new DialogConfirm(context, context.getResources().getString(R.string.confirm_title_download),
                    context.getResources().getString(R.string.confirm_content_download));
            mDownloadConfirm.addAcceptButton("Yes", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String appPackageName = context.getResources().getString(R.string.url_master);
                    try {
                        // The listing id comes from a string resource, and the market URI is tried
                        // first; FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is
                        // not an activity.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException anfe) {
                        // No market app installed, fall back to the web store
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            });
            mDownloadConfirm.addCancelButton("Cancel", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only dismisses, and the dialog object is kept for the next show.
                    mDownloadConfirm.dismiss();
                }
            });
        }
        // Each call shows the same dialog instance, whether it was just built or kept from before.
        mDownloadConfirm.show();
    }

    /**
     * Looks up the row's child views once per inflated layout and stores itself as the view's tag.
     */
    class ViewHolder {
        RelativeLayout mLayoutLoading;
        ImageView mThumb;
        ImageView mState;
        ImageView mMenu;
        TextView mCountDown;
        TextView mTitle;
        View mContainerInfo;
        View mContainerControl;

        ViewHolder(View view) {
            mLayoutLoading = (RelativeLayout) view.findViewById(R.id.layout_loading);
            mThumb = (ImageView) view.findViewById(R.id.thumb_theme);
            mState = (ImageView) view.findViewById(R.id.status_label);
            mCountDown = (TextView) view.findViewById(R.id.count_down);
            mTitle = (TextView) view.findViewById(R.id.name_theme);
            mMenu = (ImageView) view.findViewById(R.id.fast_menu);
            mContainerInfo = view.findViewById(R.id.container_info);
            mContainerControl = view.findViewById(R.id.container_controler);
            view.setTag(this);
        }
    }
}
