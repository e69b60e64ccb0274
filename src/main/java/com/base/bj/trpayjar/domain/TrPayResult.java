package com.base.bj.trpayjar.domain;

/**
 * The result of a payment, as reported to PayResultListener.onPayFinish.
 */
public enum TrPayResult {
	RESULT_CODE_SUCC(1), RESULT_CODE_FAIL(2);

	private final int id;

	TrPayResult(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
