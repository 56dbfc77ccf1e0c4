/*
 * Shows one theme page: the preview image for a data key, loaded through the hosting activity's
 * background image fetcher. newInstance stores the activity, key and fetcher directly in fields,
 * onCreateView inflates the layout, and onActivityCreated calls init to start the load.
 */
package com.fenvonix.vn.themelibs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvonix.vn.libs.myloadimagelib.ImageFetcher;

public class LazyThemeFragment extends Fragment {
	private ImageFetcher mFetcher;
	private String data;
	private View rootView;
	private Activity activity;
	private ImageView imgPreview, imgBg;
	private RelativeLayout.LayoutParams mParams;
	private ImageFetcher mImageFetcher;

	public static LazyThemeFragment newInstance(Activity activity, String data) {
		LazyThemeFragment mFragment = new LazyThemeFragment();
		mFragment.activity = activity;
		mFragment.data = data;
		// The cast needs the host to be a BasePreviewActivity, and the fetcher is taken once, when
		// the fragment is created.
		mFragment.mFetcher = ((BasePreviewActivity)mFragment.activity)
				.getImageFetcherBg();
		return mFragment;
	}

	public LazyThemeFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.element_theme_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		imgPreview = (ImageView) rootView.findViewById(R.id.img_preview);
		// No load is started if there is no fetcher or the layout has no preview view.
		if (mFetcher != null && imgPreview != null) {
			mFetcher.loadPreView(data, imgPreview, 2);
		}
	}
}
