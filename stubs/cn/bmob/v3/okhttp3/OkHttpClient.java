package cn.bmob.v3.okhttp3;

/**
 * Stand-in for the copy of OkHttp that the Bmob SDK bundles: a thin wrapper that hands on to
 * OkHttp 4 (com.squareup.okhttp3).
 */
public class OkHttpClient {
	private final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

	public Call newCall(Request request) {
		return new Call(client.newCall(request.request));
	}
}
