package com.sx.earth;

import cn.bmob.v3.BmobObject;

/**
 * Bmob record holding Name and Money, both as strings.
 */
public class Money extends BmobObject {
	private String Name;
	private String Money;

	public String getName() {
		return Name;
	}

	/**
	 * Always returns null; the return value carries no result.
	 */
	public String setName(String name) {
		Name = name;
		return null;
	}

	public String getMoney() {
		return Money;
	}

	public String setMoney(String money) {
		Money = money;
		return null;
	}
}
