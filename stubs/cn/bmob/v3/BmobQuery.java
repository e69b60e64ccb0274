/*
 * Answers come from JSON files on local disk, where the Bmob SDK queries its cloud service. Only
 * lookup by objectId, equality filters and max are supported. The file is read on the calling
 * thread, and only the answer is posted to the main looper.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Bmob SDK's query (see Bmob): by objectId, by equal fields, and the largest
 * value of a column, read from the local store.
 */
public class BmobQuery<T> {
	private final Map<String, Object> equal = new LinkedHashMap<String, Object>();
	private String[] max = new String[0];

	public void addWhereEqualTo(String key, Object value) {
		equal.put(key, value);
	}

	public void max(String[] columns) {
		max = columns;
	}

	public void getObject(String objectId, final QueryListener<T> listener) {
		T found = null;
		BmobException error = null;
		try {
			Class<?> type = Bmob.typeOf(listener);
			for (JSONObject row : rows(type.getSimpleName())) {
				if (objectId.equals(row.optString("objectId"))) {
					found = Bmob.toObject(type, row);
				}
			}
			if (found == null) {
				error = new BmobException("object not found for " + objectId);
			}
		} catch (BmobException e) {
			error = e;
		}
		answer(listener, found, error);
	}

	public void findObjects(final FindListener<T> listener) {
		final List<T> found = new ArrayList<T>();
		BmobException error = null;
		try {
			Class<?> type = Bmob.typeOf(listener);
			for (JSONObject row : rows(type.getSimpleName())) {
				boolean matches = true;
				for (Map.Entry<String, Object> entry : equal.entrySet()) {
					matches &= String.valueOf(entry.getValue()).equals(String.valueOf(row.opt(entry.getKey())));
				}
				if (matches) {
					found.add(Bmob.<T>toObject(type, row));
				}
			}
		} catch (BmobException e) {
			error = e;
		}
		final BmobException e = error;
		Bmob.post(new Runnable() {
			public void run() {
				listener.done(e == null ? found : null, e);
			}
		});
	}

	/** Answers [{"_maxNum": n}] for max("Num"); a column that no row has is left out. */
	public void findStatistics(Class<?> table, QueryListener<JSONArray> listener) {
		JSONArray result = null;
		BmobException error = null;
		try {
			JSONObject statistics = new JSONObject();
			for (String column : max) {
				for (JSONObject row : rows(table.getSimpleName())) {
					if (row.has(column)) {
						statistics.put("_max" + column, Math.max(row.getInt(column), statistics.optInt("_max" + column, Integer.MIN_VALUE)));
					}
				}
			}
			result = new JSONArray();
			if (statistics.length() > 0) {
				result.put(statistics);
			}
		} catch (BmobException e) {
			error = e;
		} catch (JSONException e) {
			error = new BmobException(e.toString());
		}
		answer(listener, result, error);
	}

	private static List<JSONObject> rows(String table) throws BmobException {
		JSONArray array = Bmob.read(table);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.optJSONObject(i);
			if (row != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static <R> void answer(final QueryListener<R> listener, final R result, final BmobException error) {
		Bmob.post(new Runnable() {
			public void run() {
				listener.done(error == null ? result : null, error);
			}
		});
	}
}
