/*
 * Bmob data object holding five fields, Version, Url, Size, Content and an Integer Code, which it
 * exposes only through getters.
 */
package com.sx.earth;

import cn.bmob.v3.BmobObject;

public class Update extends BmobObject{
	private String Version;
	private String Url;
	private String Size;
	private String Content;
	private Integer Code;
	public String getVersion() {
		return Version;
	}
	public String getUrl() {
		return Url;
	}
	public String getSize() {
		return Size;
	}
	public String getContent() {
		return Content;
	}
	public Integer getCode() {
		return Code;
	}
}
