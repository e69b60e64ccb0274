package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Bmob SDK's record base class (see Bmob): save appends the record as a new row.
 */
public class BmobObject {
	private String objectId;

	public void save(final SaveListener<String> listener) {
		BmobException error = null;
		try {
			String table = getClass().getSimpleName();
			JSONArray rows = Bmob.read(table);
			String id = UUID.randomUUID().toString().substring(0, 8);
			rows.put(Bmob.toRow(this).put("objectId", id));
			Bmob.write(table, rows);
			objectId = id;
		} catch (BmobException | JSONException e) {
			error = e instanceof BmobException ? (BmobException) e : new BmobException(e.toString());
		}
		final BmobException e = error;
		Bmob.post(new Runnable() {
			public void run() {
				listener.done(objectId, e);
			}
		});
	}
}
