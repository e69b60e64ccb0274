package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's interstitial ad: there is no ad service here, so each load answers
 * "no ad" on the main thread a little later, never at once, and nothing is ever shown.
 */
public class InterstitialAD {
	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onNoAD(new AdError("no ad"));
			}
		}, 500);
	}

	public void show() {
	}
}
