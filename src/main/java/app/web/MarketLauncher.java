/*
 * Lazily created singleton that routes URLs carrying a "browser" prefix. While online, store links
 * open directly in the Play Store app. Any other link, and any link while offline, is remembered
 * for showDialog and signalled to the Entry's handler with a message. dispose closes the dialog
 * that showDialog opened.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.garnevel.re.head.Entry;
import connectivity.ConnectionChecker;
import resources.Disposable;

public class MarketLauncher implements Disposable {

	private static MarketLauncher instance;
	private String prefix;
	private String lastUrl;
	private UrlDialog dialog;

	private MarketLauncher() {
		this.prefix = "browser";
	}

	private void openInStore(Activity activity, String url) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url + "&referrer=utm_source%3D" + activity.getPackageName()));
		intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static MarketLauncher getInstance() {
		if (instance == null) {
			instance = new MarketLauncher();
		}
		return instance;
	}

	// Drops the "browser" prefix and the separator that follows it.
	private final String stripPrefix(String url) {
		return url.substring(this.prefix.length() + 1);
	}

	// Store links go straight to the Play Store when possible; anything else is kept for the dialog.
	public boolean handleUrl(Entry context, String url) throws Exception {
		url = this.stripPrefix(url);
		// A bare "market", in any letter case, is ignored, yet the method still returns true.
		if (!url.equalsIgnoreCase("market")) {
			if (ConnectionChecker.isConnected(context)) {
				if (url.startsWith("market://")
						|| url.startsWith("https://play.google.com/store/apps/details?id=")) {
					this.openInStore(context, url);
				} else {
					this.lastUrl = url;
					Message message = Message.obtain();
					message.what = 2;
					context.getHandler().sendMessage(message);
				}
			} else {
				this.lastUrl = url;
				Message message = Message.obtain();
				message.what = 2;
				context.getHandler().sendMessage(message);
			}
		}
		return true;
	}

	@Override
	public void dispose() {
		if (this.dialog != null) {
			this.dialog.close();
			this.dialog = null;
		}
	}

	public void showDialog(Entry context) {
		this.dialog = new UrlDialog(context, this.lastUrl);
		this.dialog.show();
	}
}
