/*
 * Drives the app's ads: a MAX banner and interstitial set up from a bundled properties asset, plus
 * a horizontal list of house ads fetched from serverUrl and handed to an AdDelegate. onInit starts
 * the fetch on a background thread, and initAds reads ad unit ids and builds the banner,
 * interstitial and fallback delegate. Commands arriving through setTitle and visibility keys
 * arriving through invoke become main-thread work via messageHandler or runOnUiThread.
 * getActiveHandler prefers the delegate built from the server response over the one from the
 * asset, and dispose releases both delegates along with the SDK ad objects.
 */
package app.ads2;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.garnevel.re.head.Entry;
import com.garnevel.re.shaft.stealth.AdDelegate;

import ui.binding.ViewBinder;
import app.data.LineTable;
import net.AdLoader;
import core.Addin;
import app.render.AssetPath;
import com.garnevel.reserveir.atomic.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class AdBannerController extends ViewBinder {

	/**
	 * Where the house-ad list comes from; a run or a test may point it elsewhere.
	 */
	public static String serverUrl = "https://www.adserver.example/api/ad.v2.php";

	/**
	 * Command strings read from LineTable in fetchAdConfig; setTitle compares each incoming
	 * command against them, and an ad code equal to skipAdId is never shown as an interstitial.
	 */
	public static String destroyCommand = null;
	public static String showCommand = null;
	private static String skipAdId = null;

	private ViewGroup recyclerContainer;

	private ViewGroup bannerContainer;
	private MaxAdView bannerView;
	private MaxInterstitialAd interstitialAd;
	private Properties config;

	private AdDelegate primaryHandler;
	private AdDelegate fallbackHandler;

	/**
	 * Consecutive interstitial load failures; reset on a successful load and used as the exponent
	 * of the retry delay.
	 */
	private int retryCount;


	/**
	 * Set when the fetch thread is created and reset to 0 once that thread runs; queueAd drops ad
	 * codes only while less than 5000 ms have passed since a nonzero value.
	 */
	private long lastRequestTime = 0;

	/**
	 * Requested visibilities, written by invoke and applied later on the UI thread.
	 */
	private boolean bannerVisible = false;
	private boolean listVisible = false;

	/**
	 * Guards loadListView so the adapter, layout manager and spacing decoration are installed
	 * once; each further call would add another decoration.
	 */
	private boolean listLoaded = false;
	private int screenWidth;

	/**
	 * Only a result code of 1 replaces primaryHandler with a delegate built from the response
	 * body; any other code leaves the fallback delegate in charge.
	 */
	private AdLoader.AdLoadListener adLoadCallback = new AdLoader.AdLoadListener() {

		@Override
		public void onResult(int code, String response) {
			if (code == 1) {
				primaryHandler = new AdDelegate(AdBannerController.this, activity, response);

			}

		}


	};

	/**
	 * Reads the command strings first, so setTitle can match commands before the request
	 * completes, then issues the house-ad request off the main thread with the client id as its
	 * only parameter.
	 */
	private void fetchAdConfig() {

		LineTable.loadLines();
		destroyCommand = LineTable.lines[1];
		showCommand = LineTable.lines[2];
		skipAdId = LineTable.lines[3];


		lastRequestTime = System.currentTimeMillis();
		Thread thr = new Thread(new Runnable() {
			@Override
			public void run() {
				lastRequestTime = 0;


				HashMap<String, String> params = new HashMap<>();
				params.put(LineTable.lines[0], activity.getClientId());

				AdLoader.request(serverUrl, params, adLoadCallback, false);

			}
		});
		thr.start();
	}


	/**
	 * Builds the horizontal house-ad list from the active delegate's items; it returns quietly,
	 * leaving listLoaded false so a later call can retry, when there is no delegate, no bound
	 * container or no item list yet.
	 */
	private void loadListView() {
		final AdDelegate delegate = getActiveHandler();
		if (delegate == null)
			return;

		if (listLoaded)
			return;


		if (recyclerContainer == null)
			return;
		try {
			final List<AdItem> items = delegate.getItems();
			if (items == null) {
				// Only show items if the ad has items
				return;
			}
			screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

			final RecyclerView recycler = (RecyclerView) recyclerContainer;


			AdItemAdapter adapter = new AdItemAdapter(activity, items);

			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recycler.setLayoutManager(layoutManager);
			// Items get 16 px on each side on screens at least 1920 px wide and 8 px otherwise;
			// for example, a 1080 px screen gives 8.
			recycler.addItemDecoration(new SpacingDecoration((screenWidth >= 1920) ? 16 : 8));
			recycler.setAdapter(adapter);

			LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(recycler.getContext(), R.anim.grid_anim2);
			recycler.setLayoutAnimation(animation);

			adapter.setItemClickListener(new AdItemAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int id) {
					if (delegate != null) {

						// The adapter reports the holder's layout position, so it is range checked
						// against the captured list before the item's target link is opened.
						if (id > -1 && id < items.size()) {
							AdItem item = items.get(id);

							delegate.openLink(item.getTargetUrl());

						}
					}
				}

			});
			// Set only after every step above succeeded; an exception caught below leaves it
			// false, so the next visibility update tries again.
			listLoaded = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws every item and replays the layout animation each time the list is shown.
	 */
	private void refreshRecycler(RecyclerView recycler) {
		recycler.getAdapter().notifyDataSetChanged();
		recycler.scheduleLayoutAnimation();

	}

	/**
	 * Hands the ad code to messageHandler as a what 0 message, so showInterstitial runs on the
	 * handler's thread; codes arriving within 5000 ms of the request start are dropped, e.g. 3000
	 * ms after it the check fails and nothing is queued.
	 */
	private void queueAd(String code) {
		if ((System.currentTimeMillis() - lastRequestTime) > 5000) {
			Message message = messageHandler.obtainMessage();
			message.what = 0;
			message.obj = code;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * Tries the MAX interstitial first and falls back to the delegate's own fullscreen ad when the
	 * interstitial isn't ready or showing it throws. Nothing is shown without an interstitial, for
	 * the skip code, with no delegate, or when the delegate refuses.
	 */
	private void showInterstitial(String code) {
		if (code == null || interstitialAd == null)
			return;
		if (code.equals(skipAdId)) {
			return;
		}
		AdDelegate delegate = getActiveHandler();
		if (delegate == null)
			return;
		if (!delegate.canShowAd())
			return;
		try {
			if (interstitialAd.isReady()) {
				interstitialAd.showAd();
			} else {
				delegate.showFullscreenAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
			delegate.showFullscreenAd();
		}
	}

	/**
	 * Keeps one interstitial loaded: it reloads after each hide or display failure and retries
	 * failed loads after a growing delay.
	 */
	private MaxAdListener interstitialListener = new MaxAdListener() {

		@Override
		public void onAdLoaded(MaxAd ad) {
			retryCount = 0;

		}

		@Override
		public void onAdDisplayed(MaxAd ad) {
		}

		@Override
		public void onAdHidden(MaxAd ad) {
			interstitialAd.loadAd();
		}

		@Override
		public void onAdClicked(MaxAd ad) {
		}

		@Override
		public void onAdLoadFailed(String adUnitId, MaxError error) {
			// Retry with an exponentially growing delay
			retryCount++;
			// The delay is 2 to the power retryCount seconds: the first failure waits 2 s, the
			// second 4 s and the fifth 32 s, until onAdLoaded resets the count.
			long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					interstitialAd.loadAd();
				}
			}, delayMillis);
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError error) {
			interstitialAd.loadAd();
		}
	};

	/**
	 * Runs on the looper of the thread that created the controller; what 0 carries an ad code for
	 * showInterstitial, what 1 asks the active delegate to show its ad, and other codes are
	 * ignored.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {


			switch (msg.what) {
				case 0:
					showInterstitial(msg.obj.toString());
					break;
				case 1:
					AdDelegate delegate = getActiveHandler();
					if (delegate != null) {
						delegate.showAd();
					}
					break;
			}

			return false;
		}
	});


	/**
	 * Gives each list item the same left and right gap, no top gap and a 4 px bottom gap, so
	 * neighbouring items end up twice the spacing apart.
	 */
	class SpacingDecoration extends RecyclerView.ItemDecoration {
		int spacing;


		public SpacingDecoration(int spacing) {
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(rect, view, parent, state);
			rect.left = rect.right = spacing;
			rect.top = 0;
			rect.bottom = 4;
		}
	}

	@Override
	public void onMessage(Addin message, Object data) {

	}


	/**
	 * Posted by invoke on the UI thread: it first tries to build the list, then either shows it
	 * with a refresh and animation or hides it, according to listVisible. Nothing changes until
	 * the list has been built.
	 */
	private Runnable updateListRunnable = new Runnable() {

		@Override
		public void run() {
			loadListView();

			if (!listLoaded)
				return;


			if (recyclerContainer == null)
				return;

			if (listVisible) {
				recyclerContainer.setVisibility(View.VISIBLE);

				refreshRecycler((RecyclerView) recyclerContainer);
			} else {

				recyclerContainer.setVisibility(View.GONE);


			}

		}

	};


	private Runnable refreshBannerRunnable = new Runnable() {
		@Override
		public void run() {
			updateBannerVisibility();
		}
	};

	private MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
		@Override
		public void onAdExpanded(MaxAd ad) {
		}

		@Override
		public void onAdCollapsed(MaxAd ad) {
		}

		@Override
		public void onAdLoaded(MaxAd ad) {
		}

		@Override
		public void onAdHidden(MaxAd ad) {
		}

		@Override
		public void onAdClicked(MaxAd ad) {
		}

		@Override
		public void onAdLoadFailed(String adUnitId, MaxError error) {
		}

		@Override
		public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		}

		@Override
		public void onAdDisplayed(MaxAd ad) {
		}
	};

	/**
	 * Applies bannerVisible to the container and the banner, and starts or stops auto refresh with
	 * it so a hidden banner stops refreshing; does nothing before initAds has created the banner.
	 */
	private void updateBannerVisibility() {
		if (bannerView == null)
			return;
		bannerContainer.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
		if (bannerVisible) {
			bannerView.setVisibility(View.VISIBLE);
			bannerView.startAutoRefresh();

		} else {
			bannerView.setVisibility(View.GONE);
			bannerView.stopAutoRefresh();
		}
	}

	@Override
	public void onPause() {

	}

	/**
	 * Destroys the SDK ad objects and disposes both delegates, and drops config and the load
	 * callback.
	 */
	@Override
	public void dispose() {
		bannerContainer = null;

		if (config != null)
			config.clear();
		config = null;
		adLoadCallback = null;

		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		if (fallbackHandler != null) {
			fallbackHandler.dispose();
			fallbackHandler = null;
		}
		if (primaryHandler != null) {
			primaryHandler.dispose();
			primaryHandler = null;
		}
	}


	@Override
	public void onEntry(Entry entry) {

		super.onEntry(entry);

	}

	/**
	 * The first call only records the container and hides it. Later calls, once initAds has made
	 * the banner, attach the banner if the container is still empty and apply bannerVisible.
	 * initAds uses bannerContainer directly, so the first call must come before it.
	 */
	@Override
	public void onCreateView(ViewGroup group) {
		if (bannerContainer == null) {
			bannerContainer = group;
			group.setVisibility(View.GONE);
			return;
		}
		if (bannerView == null) {
			bannerContainer.setVisibility(View.GONE);
			return;
		}

		if (bannerContainer.getChildCount() == 0) {
			bannerContainer.addView(bannerView);
			bannerContainer.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
		}


	}

	@Override
	public void onResume() {

	}

	@Override
	public void showAd() {

	}


	@Override
	public void onBindView(ViewGroup container) {
		recyclerContainer = container;

	}

	/**
	 * Routes a command string: the show command posts message 1, the destroy command closes the
	 * active delegate's ad directly, and any other string is treated as an ad code for queueAd.
	 */
	@Override
	public void setTitle(String command) {
		if (command == null)
			return;
		if (command.equals(showCommand)) {
			messageHandler.sendEmptyMessage(1);
		} else if (command.equals(destroyCommand)) {
			AdDelegate delegate = getActiveHandler();
			if (delegate != null) {
				delegate.closeAd();
			}

		} else {
			this.queueAd(command);
		}
	}

	/**
	 * The server-provided delegate wins whenever present; otherwise the one from the asset is
	 * returned, or null when neither exists.
	 */
	public AdDelegate getActiveHandler() {
		return primaryHandler == null ? fallbackHandler : primaryHandler;
	}


	@Override
	public void showFullscreenAd() {

	}

	@Override
	public void closeAd() {
	}

	@Override
	public String getName() {
		return LineTable.lines[6];
	}


	/**
	 * Loads the bundled properties asset and creates the interstitial, the banner and the fallback
	 * delegate from ad unit ids in it; an id equal to LineTable.lines[5] disables that ad. Any
	 * exception stops setup at that step, leaving the later ads unset.
	 */
	public void initAds(AppLovinSdk sdk) {


		config = new Properties();
		InputStream ais = null;
		try {
			ais = AssetPath.openAssetStream("fin/", "guidance");
			config.load(ais);
			ais.close();

			MaxAdRevenueListener revenue = activity.getRevenueListener();

			// Interstitial Ad
			String intId = config.getProperty(LineTable.lines[59]);
			if (!intId.equals(LineTable.lines[5])) {
				interstitialAd = new MaxInterstitialAd(intId, sdk, activity);
				interstitialAd.setListener(interstitialListener);
				interstitialAd.setRevenueListener(revenue);
				interstitialAd.loadAd();
			}


			// Banner Ad
			String bannerId = config.getProperty(LineTable.lines[60]);
			if (bannerId.equals(LineTable.lines[5])) {
				bannerContainer.setVisibility(View.GONE);
			} else {
				bannerView = new MaxAdView(bannerId, sdk, activity);
				bannerView.setListener(bannerListener);
				bannerView.setRevenueListener(revenue);

				// Stretch to the width of the screen
				boolean isTablet = AppLovinSdkUtils.isTablet(activity);
				// Banner height is 90 dp on tablets and 50 dp on phones, converted to pixels; the
				// width fills the container.
				int heightPx = AppLovinSdkUtils.dpToPx(activity, isTablet ? 90 : 50);

				bannerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
				bannerView.setBackgroundColor(Color.TRANSPARENT);
				bannerContainer.addView(bannerView);
				bannerContainer.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);

				bannerView.loadAd();
			}


			// Unlike the two SDK ids, this key may be absent; a null or disabled value leaves no
			// fallback delegate.
			String fallAd = config.getProperty(LineTable.lines[4]);
			if (fallAd != null && !fallAd.equals(LineTable.lines[5])) {
				//Init fallback handler

				fallbackHandler = new AdDelegate(this, activity, fallAd);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Two keys are understood, each with a boolean first argument: lines[7] sets banner visibility
	 * and lines[8] sets list visibility. The change is applied on the UI thread, and the result is
	 * always null.
	 */
	@Override
	public Object invoke(Object key, Object... args) {

		if (LineTable.lines[7].equals(key)) {


			bannerVisible = (boolean) args[0];

			activity.runOnUiThread(refreshBannerRunnable);


		} else if (LineTable.lines[8].equals(key)) {

			listVisible = (boolean) args[0];

			//Runs on UI thread
			activity.runOnUiThread(updateListRunnable);

		}

		return null;
	}

	/**
	 * Starts the config read and the house-ad request; it is the only caller of fetchAdConfig.
	 */
	@Override
	public void onInit() {
		fetchAdConfig();
	}

}
