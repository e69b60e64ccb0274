/*
 * Carries one order's eight values unchanged from the constructor to the getters; nothing is
 * checked, so null or empty values pass straight through. The constructor takes amount third,
 * between outtradeno and backparams, not in the order the fields are declared.
 */
package com.base.bj.trpayjar.domain;

/**
 * One order as it is sent to the billing service; the amount is in fen.
 */
public class PayOrder {
	private final String tradename, outtradeno, backparams, channel, appkey, notifyurl, payuserid;
	/**
	 * Boxed, so a missing amount stays null here.
	 */
	private final Long amount;

	public PayOrder(String tradename, String outtradeno, Long amount, String backparams, String channel,
			String appkey, String notifyurl, String payuserid) {
		this.tradename = tradename;
		this.outtradeno = outtradeno;
		this.amount = amount;
		this.backparams = backparams;
		this.channel = channel;
		this.appkey = appkey;
		this.notifyurl = notifyurl;
		this.payuserid = payuserid;
	}

	public String getTradename() {
		return tradename;
	}

	public String getOuttradeno() {
		return outtradeno;
	}

	public Long getAmount() {
		return amount;
	}

	public String getBackparams() {
		return backparams;
	}

	public String getChannel() {
		return channel;
	}

	public String getAppkey() {
		return appkey;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public String getPayuserid() {
		return payuserid;
	}
}
