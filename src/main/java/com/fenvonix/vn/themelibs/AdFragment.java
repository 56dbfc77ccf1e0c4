/*
 * Shows one promoted app as a banner with its name and opens its store page on tap. After the
 * activity is created it adds loading and error overlays, downloads an ad list as text on a
 * BackTask when online, and loads stored theme ads through ControllerDB into mAppElements.
 * Downloaded text goes to ControllerDB.processAdsApp; its success callback reloads stored ads, and
 * the onGetTheme callback picks the element to show or chooses between a new download and an error
 * overlay. isFinishGetData keeps one download at a time, and a separate timer thread cancels a
 * download after 30 seconds.
 */
package com.fenvonix.vn.themelibs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.vn.dbthemeslibs.element.AppElement;
import com.fenvonix.vn.themelibs.helper.ControllerDB;
import com.fenvonix.vn.themelibs.utils.Controller;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import vn.fenvonix.commonlibs.utils.Utils;

public class AdFragment extends Fragment {
    /**
     * Static and weak: each newInstance call replaces it for every instance, and it does not keep
     * the activity alive.
     */
    private static WeakReference<Activity> mActivity;
    String urlPopular;
    private ArrayList<AppElement> mAppElements;
    private List<AppElement> mAppBanners;
    private AppElement mElement;

    private View loadingView;
    private View networkErrorView;
    private View contentErrorView;
    /**
     * True while no BackTask is running; cleared just before each execute and set again in
     * onPostExecute, doError and onGetTheme.
     */
    private boolean isFinishGetData = true;

    private boolean mHasRequestedMore;

    private ImageView mImageView;
    protected RelativeLayout mLayoutDisplay;
    private TextView tvName;

    /**
     * Element whose banner is on screen; the tap handler opens its package.
     */
    private AppElement mAdElement;

    /**
     * The activity is kept in the static field rather than in the fragment arguments.
     */
    public static AdFragment newInstance(Activity activity) {
        AdFragment fragment = new AdFragment();
        mActivity = new WeakReference<>(activity);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object and its fields survive rotation while onCreateView and
        // onActivityCreated run again for the new views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain img_ads, layout_display and tv_name, which onActivityCreated
        // looks up by id.
        return inflater.inflate(R.layout.activity_sgv, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImageView = (ImageView) getView().findViewById(R.id.img_ads);
        mLayoutDisplay = (RelativeLayout) getView().findViewById(R.id.layout_display);
        tvName = (TextView) getView().findViewById(R.id.tv_name);
        mLayoutDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until init has created the list and onGetTheme has chosen an
                // element with a package name.
                if (mAppElements != null && mAdElement != null && mAdElement.mPackageName != null){
                    String appPackageName = mAdElement.mPackageName;
                    try {
                        // Store app first; without a handler for market: the web page for the same
                        // package opens.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });
        // Overlays are added to each new layout, also the one made after a rotation; all three
        // share one centred LayoutParams and start with only loading visible.
        if (mLayoutDisplay.indexOfChild(loadingView) < 0) {
            RelativeLayout.LayoutParams lp;

            loadingView = View.inflate(getActivity(), R.layout.msv__loading, null);
            lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingView.setLayoutParams(lp);
            mLayoutDisplay.addView(loadingView);

            networkErrorView = View.inflate(getActivity(), R.layout.msv__error_network, null);
            networkErrorView.setLayoutParams(lp);
            networkErrorView.setOnClickListener(mOnMessageClickListener);
            mLayoutDisplay.addView(networkErrorView);

            contentErrorView = View.inflate(getActivity(), R.layout.msv__error_unknown, null);
            contentErrorView.setLayoutParams(lp);
            contentErrorView.setOnClickListener(mOnMessageClickListener);
            mLayoutDisplay.addView(contentErrorView);

            networkErrorView.setVisibility(View.GONE);
            contentErrorView.setVisibility(View.GONE);

        }
        // init replaces both lists with empty ones on every call, so after a rotation ads are
        // gathered again from scratch.
        init();
        getDataAds();
    }

    private void init() {
        // Text source fetched by every BackTask.
        urlPopular = "https://firebasestorage.googleapis.com/v0/b/example-bucket.appspot.com/o/adapps.txt?alt=media";

        mAppElements = new ArrayList<AppElement>();
        mAppBanners = new ArrayList<>();
    }

    /**
     * Retry handler for both error overlays: downloads when online and no download runs, otherwise
     * reloads stored ads, and shows loading in both cases.
     */
    private View.OnClickListener mOnMessageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.checkInternetConnection(getActivity()) && isFinishGetData){
                isFinishGetData = false;
                new BackTask().execute(urlPopular);
            }else {
                ControllerDB.getAllAdsApp(getActivity(), mAppElements, mProcessAppListener, AppElement.TYPE_THEME);
            }
            loadingView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            contentErrorView.setVisibility(View.GONE);
        }
    };

    private void getDataAds() {
        if (Utils.checkInternetConnection(getActivity()) && isFinishGetData){
            isFinishGetData = false;
            new BackTask().execute(urlPopular);
        }
        // Stored ads are requested whatever the download does, so cached entries can appear before
        // the download returns.
        ControllerDB.getAllAdsApp(getActivity(), mAppElements, mProcessAppListener, AppElement.TYPE_THEME);
    }

    /**
     * Passed to both ControllerDB calls; the callbacks that touch views post their work with
     * runOnUiThread.
     */
    private ControllerDB.ProcessAppListener mProcessAppListener = new ControllerDB.ProcessAppListener() {
        @Override
        public void onGetApp() {
        }

        @Override
        public void onGetTheme() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                    // Marks the fragment idle before the checks below, so the empty-list branch
                    // starts a download whenever the device is online.
                    isFinishGetData = true;
                    boolean isShow = false;
                    String ownPackageName = getActivity().getPackageName();
                    if (mAppElements.size() > 0) {
                            // Prefers the last app that is neither this one nor already installed
                            for ( int i = mAppElements.size() - 1; i >= 0; i--){
                                // Entries equal to this package or already installed are passed
                                // over; with [A, B, own] where B is not installed, the loop skips
                                // own at index 2 and shows B.
                                if (mAppElements.get(i).mPackageName.equals(ownPackageName) || Controller.appInstalledOrNot(getActivity(), mAppElements.get(i).mPackageName)){

                                }else {
                                    isShow = true;
                                    mAdElement = mAppElements.get(i);
                                    Picasso.with(getActivity()).load(mAppElements.get(i).mUrlBanner).into(mImageView);
                                    tvName.setText(mAppElements.get(i).mAppName);
                                    break;
                                }
                            }

                        // When every entry was skipped, the first entry is shown anyway.
                        if (!isShow){
                            Picasso.with(getActivity()).load(mAppElements.get(0).mUrlBanner).into(mImageView);
                            tvName.setText(mAppElements.get(0).mAppName);
                            mAdElement = mAppElements.get(0);
                        }

                        // A non-empty list ends here without touching the error overlays.
                        return;
                    }
                    if (Utils.checkInternetConnection(getActivity()) && isFinishGetData) {
                        isFinishGetData = false;
                        loadingView.setVisibility(View.VISIBLE);
                        new BackTask().execute(urlPopular);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        // Online but empty means the content overlay, offline means the network
                        // overlay; doError and onProcessAppSuccess use the same rule.
                        if (Utils.checkInternetConnection(getActivity())) {
                            contentErrorView.setVisibility(View.VISIBLE);
                            networkErrorView.setVisibility(View.GONE);
                        } else {
                            networkErrorView.setVisibility(View.VISIBLE);
                            contentErrorView.setVisibility(View.GONE);
                        }
                    }
                }


            });
        }

        @Override
        public void onGetBanner() {

        }


        @Override
        public void onProcessAppSuccess() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Non-empty lists trigger a reload of stored ads, which reports back through
                    // this same listener; otherwise loading gives way to an overlay chosen by
                    // connectivity.
                    if (mAppElements.size() > 0 || mAppBanners.size() > 0) {
                        ControllerDB.getAllAdsApp(getActivity(), mAppElements, mProcessAppListener, AppElement.TYPE_THEME);
                    } else if (Utils.checkInternetConnection(getActivity())) {
                        loadingView.setVisibility(View.GONE);
                        contentErrorView.setVisibility(View.VISIBLE);
                        networkErrorView.setVisibility(View.GONE);
                    } else {
                        loadingView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.VISIBLE);
                        contentErrorView.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    private class BackTask extends AsyncTask<String, Integer, String> {
        /**
         * 30 * 1000 = 30000 ms, the delay before the timer thread cancels the task.
         */
        private static final int HTTP_REQUEST_TIMEOUT = 30 * 1000;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        private void createTimeoutListener() {
            // A plain thread gets its own Looper so a Handler can post the delayed check; the
            // thread stays alive until that check runs, even if the download ends sooner.
            Thread timeout = new Thread() {
                public void run() {
                    Looper.prepare(); //For Preparing Message Pool for the child Thread
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Do something on timeout
                            if (BackTask.this != null
                                    && BackTask.this.getStatus() != Status.FINISHED) {
                                // cancel(true) interrupts the worker; a cancelled AsyncTask skips
                                // onPostExecute, so then only doError sets isFinishGetData back to
                                // true.
                                BackTask.this.cancel(true);
                            }
                            handler.removeCallbacks(this);
                            // Ending the loop lets the timer thread finish.
                            Looper.myLooper().quit();
                            // With elements already present the current banner stays and no error
                            // shows.
                            if (mAppElements.size() == 0) {
                                doError();
                            }
                        }
                    }, HTTP_REQUEST_TIMEOUT);

                    Looper.loop(); //Loop in the message queue
                }
            };

            timeout.start();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.d("Tam", "vaoday");
                // The timer starts before connecting, so the 30 seconds cover both connect and
                // read.
                createTimeoutListener();
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream is = con.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder total = new StringBuilder();

                // Read response until the end
                while ((line = br.readLine()) != null) {
                    // readLine drops line endings, so each line gets a line feed back, including
                    // the last one.
                    total.append(line + "\n");
                }
                br.close();
                return total.toString();

            } catch (Exception e) {
                // Any failure, from the URL to reading, is logged and ends in a null result.
                Log.e("Get Url", "Error in downloading: " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread; the flag is reset before the detach check, so a later attach
            // can download again.
            isFinishGetData = true;
            if (getActivity() == null) {
                return;
            }
            if (result != null) {
                // Parsing and storing belong to ControllerDB, which reports through
                // mProcessAppListener and fills the same list.
                ControllerDB.processAdsApp(getActivity(), result, mAppElements, mProcessAppListener);

            } else if (mAppElements.size() == 0) {
                doError();
            }
        }

        private void doError() {
            // Posted to the UI thread because the timeout thread also calls this, also after the
            // screen has been left, when there is nothing to show.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resets the idle flag and replaces loading with the overlay that matches
                    // connectivity.
                    isFinishGetData = true;
                    loadingView.setVisibility(View.GONE);
                    if (Utils.checkInternetConnection(getActivity())) {
                        contentErrorView.setVisibility(View.VISIBLE);
                        networkErrorView.setVisibility(View.GONE);
                    } else {
                        networkErrorView.setVisibility(View.VISIBLE);
                        contentErrorView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * True only when the package has a launch intent that resolves to at least one default
     * activity; a package without a launcher entry reports false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
        boolean installed = false;
        if (null != appStartIntent) {
            List<ResolveInfo> info = pm.queryIntentActivities(appStartIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info.size() > 0) {
                installed = true;
            }
        }
        return installed;
    }
}
