/*
 * Base for helpers bound to one UrlDialog's WebView: the constructor stores the activity and the
 * view and then calls initialize, and the dialog calls release when it closes.
 */
package app.web;

import android.webkit.WebView;

import com.garnevel.re.head.Entry;

/**
 * Something attached to the web view of a UrlDialog: set up when it is made, released when the
 * dialog closes.
 */
public abstract class WebHandler extends BaseComponent {
	private final Entry entry;
	private final WebView webView;
	protected boolean enabled = true;

	public WebHandler(Entry entry, UrlDialog dialog, WebView webView) {
		this.entry = entry;
		this.webView = webView;
		// initialize runs inside this constructor, before any subclass field initializers or
		// constructor body have run, so it can rely only on what this class has already set.
		initialize();
	}

	public WebView getWebView() {
		return webView;
	}

	public Entry getEntry() {
		return entry;
	}

	protected abstract void initialize();

	protected abstract void release();
}
