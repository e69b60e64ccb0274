package cn.bmob.v3.okhttp3;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the copy of OkHttp that the Bmob SDK bundles: a thin wrapper that hands on to
 * OkHttp 4 (com.squareup.okhttp3).
 */
public class ResponseBody {
	private final okhttp3.ResponseBody body;

	ResponseBody(okhttp3.ResponseBody body) {
		this.body = body;
	}

	public InputStream byteStream() {
		return body.byteStream();
	}

	public String string() throws IOException {
		return body.string();
	}
}
