package com.sx.earth;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

import org.json.JSONArray;

/**
 * Bmob record holding Name and Money, both as strings, and Num, its place on the leaderboard.
 */
public class Money extends BmobObject {
	private String Name;
	private String Money;
	private Integer Num;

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

	/**
	 * Saves the record under the Num after the largest one, since the leaderboard lists the rows
	 * by Num. A failed query is handed to the listener as a failed save.
	 */
	public void saveWithNextNum(final SaveListener<String> listener) {
		BmobQuery<Money> query = new BmobQuery<Money>();
		query.max(new String[] { "Num" });
		query.findStatistics(Money.class, new QueryListener<JSONArray>() {
			@Override
			public void done(JSONArray result, BmobException e) {
				if (e != null) {
					listener.done(null, e);
					return;
				}
				Num = result.length() == 0 ? 1 : result.optJSONObject(0).optInt("_maxNum") + 1;
				save(listener);
			}
		});
	}
}
