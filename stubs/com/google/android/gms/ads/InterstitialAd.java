// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loadAd makes one ad ready at once; show() uses it up,
// logs it and reports it closed, as when the user dismisses it; with none ready show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * A second call just overwrites the id in this stub, where the SDK throws
	 * IllegalStateException.
	 */
	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i("Ads", "Interstitial " + adUnitId + " shown");
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
