package cn.bmob.v3.okhttp3;

/**
 * Stand-in for the copy of OkHttp that the Bmob SDK bundles: a thin wrapper that hands on to
 * OkHttp 4 (com.squareup.okhttp3).
 */
public class Response {
	private final okhttp3.Response response;

	Response(okhttp3.Response response) {
		this.response = response;
	}

	public ResponseBody body() {
		return new ResponseBody(response.body());
	}

	public void close() {
		response.close();
	}
}
