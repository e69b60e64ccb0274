package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the ad SDK's splash callbacks.
 */
public interface SplashADListener {
	void onADPresent();

	void onADTick(long millisUntilFinished);

	void onADDismissed();

	void onNoAD(AdError error);

	void onADClicked();
}
