package com.sx.earth;

import cn.bmob.v3.BmobObject;

/**
 * Bmob record of the home screen's banner: shown only when OnOrOff is "On"; a tap opens Url.
 */
public class Tou extends BmobObject {
	private String OnOrOff;
	private String Title;
	private String Content;
	private String Url;

	public String getOnOrOff() {
		return OnOrOff;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getUrl() {
		return Url;
	}
}
