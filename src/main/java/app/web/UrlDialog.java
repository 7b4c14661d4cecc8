/*
 * Builds a fullscreen Dialog around a new WebView, attaches a DownloadHandler to that view and
 * loads the URL. close releases the handler, destroys the view and dismisses the dialog, in that
 * order. Dismissing the dialog any other way also runs close, through the dismiss listener.
 */
package app.web;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnevel.re.head.Entry;

/**
 * Shows a link that is not a store link in a full-screen web view over the game.
 */
public class UrlDialog {
	private final Entry entry;
	private final String url;
	private Dialog dialog;
	private WebView webView;
	private WebHandler handler;

	public UrlDialog(Entry entry, String url) {
		this.entry = entry;
		this.url = url;
	}

	public void show() {
		webView = new WebView(entry);
		webView.setWebViewClient(new WebViewClient());
		handler = new DownloadHandler(entry, this, webView);
		dialog = new Dialog(entry, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setOnDismissListener(d -> close());
		webView.loadUrl(url);
		dialog.show();
	}

	public void close() {
		if (dialog == null) {
			return;
		}
		// dialog is cleared before dismiss because dismiss fires the listener, which calls close
		// again; the null check then makes that second call return at once.
		Dialog shown = dialog;
		dialog = null;
		handler.release();
		webView.destroy();
		shown.dismiss();
	}
}
