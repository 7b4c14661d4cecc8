/*
 * Passes downloads started in a WebView to another app. When enabled, initialize registers this
 * handler as the view's download listener. Each started download then opens its URL with a view
 * intent from the Entry activity, ignoring the other download details.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.garnevel.re.head.Entry;

public class DownloadHandler extends WebHandler implements DownloadListener {

	public DownloadHandler(Entry context, UrlDialog dialog, WebView webView) {
		super(context, dialog, webView);
	}

	@Override
	protected void initialize() {
		if (this.enabled) {
			WebView webView = super.getWebView();
			webView.setDownloadListener(this);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		startDownload(super.getEntry(), url);
	}

	@Override
	protected void release() {
	}

	private void startDownload(Activity context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
