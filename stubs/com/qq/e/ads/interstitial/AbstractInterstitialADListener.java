package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's interstitial callbacks.
 */
public abstract class AbstractInterstitialADListener {
	public abstract void onADReceive();

	public abstract void onNoAD(AdError error);
}
