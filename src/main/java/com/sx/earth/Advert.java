/*
 * Bmob data object for an advert record; its private fields are read through getters, and only
 * Number has a setter.
 */
package com.sx.earth;

import cn.bmob.v3.BmobObject;

public class Advert extends BmobObject {

	private String OnOrOff,Type,
		ImgUrl,Url,DownUrl;
		/**
		 * Number is held as a String, not a numeric type.
		 */
		private String Number;
		
	

	public String getOnOrOff() {
		return OnOrOff;
	}
	
	public String getType() {
		return Type;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getUrl() {
		return Url;
	}
	public String getNumber() {
		return Number;
	}


	/**
	 * Stores the value and always returns null, so callers get nothing useful from the return
	 * value.
	 */
	public String setNumber(String Number) {
	     this.Number = Number;
		return null;
	}

	public String getDownUrl() {
		return DownUrl;
	}
	
}
