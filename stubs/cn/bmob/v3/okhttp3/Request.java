package cn.bmob.v3.okhttp3;

/**
 * Stand-in for the copy of OkHttp that the Bmob SDK bundles: a thin wrapper that hands on to
 * OkHttp 4 (com.squareup.okhttp3).
 */
public class Request {
	final okhttp3.Request request;

	Request(okhttp3.Request request) {
		this.request = request;
	}

	public static class Builder {
		private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

		public Builder url(String url) {
			builder.url(url);
			return this;
		}

		public Request build() {
			return new Request(builder.build());
		}
	}
}
