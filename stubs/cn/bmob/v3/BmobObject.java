package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import java.util.UUID;

import org.json.JSONArray;

/**
 * Stand-in for the Bmob SDK's record base class (see Bmob): save appends the record as a new row.
 */
public class BmobObject {
	private String objectId;

	public void save(final SaveListener<String> listener) {
		String table = getClass().getSimpleName();
		BmobException error = null;
		try {
			JSONArray rows = Bmob.read(table);
			objectId = UUID.randomUUID().toString().substring(0, 8);
			rows.put(Bmob.toRow(this));
			Bmob.write(table, rows);
		} catch (BmobException e) {
			objectId = null;
			error = e;
		}
		final BmobException e = error;
		Bmob.post(new Runnable() {
			public void run() {
				listener.done(objectId, e);
			}
		});
	}
}
