package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Bmob cloud SDK: a small local store instead of the cloud. Each class is one
 * JSON file, a list of rows that hold objectId and the record's fields, in the folder named by
 * the system property bmob.dir, else in the files dir given to initialize. Answers come on the
 * main thread.
 */
public class Bmob {
	private static File filesDir;

	public static void initialize(Context context, String appId, String channel) {
		filesDir = context.getFilesDir();
	}

	static File file(String table) throws BmobException {
		String dir = System.getProperty("bmob.dir");
		if (dir == null && filesDir == null) {
			throw new BmobException("Bmob is not initialized");
		}
		return new File(dir != null ? new File(dir) : filesDir, table + ".json");
	}

	/** The rows of a class; a class nothing was saved to yet has none. */
	static JSONArray read(String table) throws BmobException {
		File file = file(table);
		if (!file.exists()) {
			return new JSONArray();
		}
		try {
			return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new BmobException(e.toString());
		}
	}

	static void write(String table, JSONArray rows) throws BmobException {
		try {
			Files.write(file(table).toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new BmobException(e.toString());
		}
	}

	/** The record class a listener was declared for, as in FindListener&lt;Money&gt;. */
	static Class<?> typeOf(Object listener) {
		return (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/** Makes a record of the class from a row, each field filled from the value of its name. */
	static <T> T toObject(Class<?> type, JSONObject row) throws BmobException {
		try {
			Object object = type.getDeclaredConstructor().newInstance();
			for (Iterator<String> keys = row.keys(); keys.hasNext();) {
				String key = keys.next();
				Field field = field(type, key);
				if (field != null) {
					Object value = row.get(key);
					Class<?> kind = field.getType();
					field.set(object, kind == String.class ? String.valueOf(value)
							: kind == int.class || kind == Integer.class ? ((Number) value).intValue() : value);
				}
			}
			return (T) object;
		} catch (ReflectiveOperationException | JSONException | ClassCastException e) {
			throw new BmobException(e.toString());
		}
	}

	/** The row of a record: each field that is set, under its name. */
	static JSONObject toRow(Object object) throws BmobException {
		JSONObject row = new JSONObject();
		try {
			for (Class<?> c = object.getClass(); c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						row.putOpt(field.getName(), field.get(object));
					}
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new BmobException(e.toString());
		}
		return row;
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
