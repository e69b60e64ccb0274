package cn.bmob.v3.okhttp3;

import java.io.IOException;

/**
 * Stand-in for the copy of OkHttp that the Bmob SDK bundles: a thin wrapper that hands on to
 * OkHttp 4 (com.squareup.okhttp3).
 */
public interface Callback {
	void onFailure(Call call, IOException e);

	void onResponse(Call call, Response response) throws IOException;
}
