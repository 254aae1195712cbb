// Stand-in for the Google Mobile Ads SDK's AdListener: InterstitialAd calls onAdClosed when its ad is dismissed.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
