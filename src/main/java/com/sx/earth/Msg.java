/*
 * A Bmob-stored object holding one text field, Msg, with only a getter.
 */
package com.sx.earth;

import cn.bmob.v3.BmobObject;

public class Msg extends BmobObject {
	private String Msg;
	public String getMsg() {
		return Msg;
	}
}
