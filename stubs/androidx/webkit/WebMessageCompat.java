// Stand-in for androidx.webkit WebMessageCompat: a message posted by a page, with its string data.
package androidx.webkit;

public class WebMessageCompat {
	private final String data;

	public WebMessageCompat(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
