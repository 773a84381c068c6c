/*
 * Stand-in for the ad service's banner view, which can't be had here. It lets the app's code run:
 * it takes no room, draws nothing and loads no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/** Asks for an ad; the stand-in has none to show. */
	public void loadAd(AdRequest request) {
	}

	/** Releases the view when its activity is destroyed. */
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always zero size here, unlike the real banner.
		setMeasuredDimension(0, 0);
	}
}
