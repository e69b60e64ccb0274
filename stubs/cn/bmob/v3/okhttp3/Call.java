package cn.bmob.v3.okhttp3;

import java.io.IOException;

/**
 * Stand-in for the copy of OkHttp that the Bmob SDK bundles: a thin wrapper that hands on to
 * OkHttp 4 (com.squareup.okhttp3).
 */
public class Call {
	private final okhttp3.Call call;

	Call(okhttp3.Call call) {
		this.call = call;
	}

	public Response execute() throws IOException {
		return new Response(call.execute());
	}
}
