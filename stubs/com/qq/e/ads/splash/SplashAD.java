package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's splash ad: there is no ad service here, so each request answers
 * "no ad" on the main thread a little later, never at once.
 */
public class SplashAD {
	public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
			final SplashADListener listener, int fetchDelay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onNoAD(new AdError("no ad"));
			}
		}, 500);
	}
}
