/*
 * Parses a JSON reply once, in the constructor, into an item list, a fullscreen item and an
 * interstitial flag. It then shows items one at a time as image dialogs on the UI thread. Clicking
 * an image closes its dialog and opens the link through MarketLauncher. Only one dialog exists at
 * a time, because every show and every close goes through closeAd.
 */
package com.garnevel.re.shaft.stealth;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garnevel.re.head.Entry;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ads2.AdBannerController;
import app.ads2.AdItem;
import app.web.MarketLauncher;

/**
 * House ads from the ad server's reply (or the fallback in the assets), a JSON object:
 * {"items": [{"image": url, "link": url}, ...], "fullscreen": {"image": url, "link": url},
 * "interstitial": true}. Items fill the list; showAd shows the next item and showFullscreenAd the
 * fullscreen entry, each in a dialog over the game whose click opens the link.
 */
public class AdDelegate {
	private final Entry entry;
	private List<AdItem> items;
	private AdItem fullscreen;
	/**
	 * Starts true and stays true when the key is missing or parsing fails before reaching it.
	 */
	private boolean interstitial = true;
	/**
	 * Running count of showAd calls; its remainder after division by the list size picks the item.
	 */
	private int next;
	private Dialog dialog;

	public AdDelegate(AdBannerController controller, Entry entry, String response) {
		this.entry = entry;
		try {
			JSONObject reply = new JSONObject(response);
			JSONArray list = reply.optJSONArray("items");
			if (list != null) {
				items = new ArrayList<>();
				for (int i = 0; i < list.length(); i++) {
					items.add(item(list.getJSONObject(i)));
				}
			}
			JSONObject full = reply.optJSONObject("fullscreen");
			fullscreen = full == null ? null : item(full);
			interstitial = reply.optBoolean("interstitial", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static AdItem item(JSONObject json) {
		AdItem item = new AdItem();
		// Missing keys do not throw here; optString returns a default instead.
		item.setImageUrl(json.optString("image"));
		item.setTargetUrl(json.optString("link"));
		return item;
	}

	/**
	 * Null when the reply has no item list.
	 */
	public List<AdItem> getItems() {
		return items;
	}

	public boolean canShowAd() {
		return interstitial;
	}

	/**
	 * Store links open the store app, others the URL dialog (through the "browser" command).
	 */
	public void openLink(String url) {
		try {
			MarketLauncher.getInstance().handleUrl(entry, "browser?" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showAd() {
		if (items != null && !items.isEmpty()) {
			// Cycles through the list: with three items, successive calls give items 0, 1, 2 and
			// then 0 again.
			show(items.get(next++ % items.size()));
		}
	}

	public void showFullscreenAd() {
		if (fullscreen != null) {
			show(fullscreen);
		}
	}

	private void show(final AdItem item) {
		// The dialog and its view are built on the activity's UI thread, so show may be called
		// from any thread.
		entry.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeAd();
				ImageView image = new ImageView(entry);
				image.setOnClickListener(v -> {
					closeAd();
					openLink(item.getTargetUrl());
				});
				dialog = new Dialog(entry);
				dialog.setContentView(image);
				dialog.show();
				// The image loads after the dialog is shown; RGB_565 uses two bytes per pixel and
				// has no alpha.
				Picasso.get().load(item.getImageUrl()).config(Bitmap.Config.RGB_565).into(image);
			}
		});
	}

	public void closeAd() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * A network's ad closed without a click: a house ad still showing behind it goes too.
	 */
	public void onNetworkHidden(String networkName) {
		closeAd();
	}

	public void dispose() {
		closeAd();
		// Clearing items makes later showAd calls do nothing; the fullscreen item stays.
		items = null;
	}
}
