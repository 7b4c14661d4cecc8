/*
 * Extends the libGDX Android activity to own a list of platform services. onPostCreate builds the
 * services and runs onEntry on all of them before onInit on any. It then makes the rewarded-ad
 * controller, lays a bottom banner frame and a top list over the content for services that bind
 * views, and posts startServices. After that, activity callbacks go to every service in list
 * order, and the public methods route ad and service calls into that list or to the rewarded-ad
 * controller.
 */
package com.garnevel.re.head;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAdRevenueListener;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import app.ads.RewardListener;
import app.ads.RewardedAdController;
import app.ads2.AdBannerController;
import app.games.PlayGamesService;
import app.render.AssetPath;
import app.web.MarketLauncher;
import request.RequestCallback;
import service.BaseService;
import ui.binding.ViewBinder;

/**
 * The activity that hosts the platform services (ads, games services, web links): it creates them,
 * hands on their lifecycle, and carries the game's ad and service calls to them.
 */
public class Entry extends AndroidApplication {

	/**
	 * The loops below visit services in list order, and getService and invokeService find a match
	 * in that same order.
	 */
	private final List<BaseService> services = new ArrayList<>();
	private RewardedAdController rewardedAds;
	/**
	 * Reward state from the latest showRewardedAd call, read when the ad hides; a newer call
	 * replaces it, so only the newest callback hears.
	 */
	private RequestCallback rewardCallback;
	private int rewardAction;
	private Object rewardExtras;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Main-looper handler used both for posted runnables and for messages, which go to
		// handleMessage.
		handler = new Handler(Looper.getMainLooper(), this::handleMessage);
	}

	/**
	 * The services are made once the activity's own onCreate has set up the assets they read, and
	 * their views go over the content it set.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		services.add(new AdBannerController());
		services.add(new PlayGamesService());
		// Two passes, so every service has the activity before any of them initializes.
		for (BaseService service : services) {
			service.onEntry(this);
		}
		for (BaseService service : services) {
			service.onInit();
		}
		rewardedAds = new RewardedAdController(this, new RewardListener() {
			@Override
			public void onDisplayed() {
			}

			@Override
			public void onHidden(boolean rewarded, boolean clicked) {
				if (rewardCallback != null) {
					// A reward is passed as 1 and a close without one as 0; with no callback set,
					// the close goes unheard.
					rewardCallback.onEvent(rewardAction, rewarded ? 1 : 0, rewardExtras);
				}
			}
		}, loadProperties("guidance"));
		// Both views are added over the content set in onCreate: the banner frame at the bottom
		// and the list at the top, each full width and as tall as its content.
		FrameLayout banner = new FrameLayout(this);
		addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		RecyclerView list = new RecyclerView(this);
		addContentView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		for (BaseService service : services) {
			if (service instanceof ViewBinder) {
				((ViewBinder) service).onCreateView(banner);
				((ViewBinder) service).onBindView(list);
			}
		}
		// Queued behind what the services' onInit posted to the main thread, so they connect once set up.
		handler.post(this::startServices);
	}

	/**
	 * Runs both from the post queued after creation and from onRestart, so services reconnect
	 * after onStop has disconnected them.
	 */
	private void startServices() {
		for (BaseService service : services) {
			service.onStart();
			service.connect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (BaseService service : services) {
			service.onResume();
		}
	}

	@Override
	protected void onPause() {
		// Services pause before the activity does; on resume the activity goes first.
		for (BaseService service : services) {
			service.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		startServices();
	}

	@Override
	protected void onStop() {
		for (BaseService service : services) {
			service.disconnect();
		}
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (BaseService service : services) {
			service.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		for (BaseService service : services) {
			service.dispose();
		}
		rewardedAds.dispose();
		MarketLauncher.getInstance().dispose();
		super.onDestroy();
	}

	private boolean handleMessage(Message message) {
		// Only message 2 does anything, but every message returns true, so each one counts as
		// handled.
		if (message.what == 2) {
			MarketLauncher.getInstance().showDialog(this);
		}
		return true;
	}

	private Properties loadProperties(String name) {
		Properties properties = new Properties();
		// try-with-resources closes the stream; if opening or loading fails, the error is printed
		// and the properties come back empty or partly filled.
		try (InputStream in = AssetPath.openAssetStream("fin/", name)) {
			properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}

	/**
	 * The keys and ids the services are given are kept hidden in the app's data; they are handed on
	 * as they stand, undecoded.
	 */
	public String resolveString(String value) {
		return value;
	}

	public BaseService getService(Class<? extends BaseService> type) {
		for (BaseService service : services) {
			// Returns the first service that is an instance of the type, subclasses included, or
			// null when none matches.
			if (type.isInstance(service)) {
				return service;
			}
		}
		return null;
	}

	/**
	 * No revenue is reported anywhere, so there is no listener.
	 */
	public MaxAdRevenueListener getRevenueListener() {
		return null;
	}

	public String getClientId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void postToMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Shows a rewarded ad; when it closes, the callback hears (action, 1 if rewarded else 0, extras).
	 * Returns false when no ad is ready.
	 */
	public boolean showRewardedAd(int action, Object extras, RequestCallback callback) {
		rewardAction = action;
		rewardExtras = extras;
		// These are stored before the ad is asked for, so they replace the earlier request's
		// values even when showAd returns false.
		rewardCallback = callback;
		return rewardedAds.showAd();
	}

	public boolean isRewardedAdReady() {
		return rewardedAds.isReady();
	}

	/**
	 * Hands an ad command (show, close, or an interstitial's code) to the banner service.
	 */
	public void sendAdCommand(String command) {
		for (BaseService service : services) {
			// Every service that binds views gets the command through setTitle.
			if (service instanceof ViewBinder) {
				((ViewBinder) service).setTitle(command);
			}
		}
	}

	/**
	 * Hands a command to the services in turn; the first answer that is not null is returned.
	 */
	public Object invokeService(Object command, Object... args) {
		for (BaseService service : services) {
			Object result = service.invoke(command, args);
			// A null answer passes the command on to the next service; if no service answers, the
			// result is null.
			if (result != null) {
				return result;
			}
		}
		return null;
	}
}
