package com.base.bj.trpayjar.listener;

import android.content.Context;

/**
 * Told how a payment ended: resultCode is a TrPayResult id, money the amount in fen.
 */
public interface PayResultListener {
	void onPayFinish(Context context, String outAccountId, int resultCode, String ref, int payType, Long money,
			String extra);
}
