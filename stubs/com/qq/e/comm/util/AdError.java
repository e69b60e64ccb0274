package com.qq.e.comm.util;

/**
 * Stand-in for the ad SDK's error: why no ad came.
 */
public class AdError {
	private final String errorMsg;

	public AdError(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public String toString() {
		return errorMsg;
	}
}
