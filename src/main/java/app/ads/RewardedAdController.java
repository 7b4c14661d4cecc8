/*
 * Wraps an AppLovin MAX rewarded ad for the host. The constructor starts the SDK. Once the SDK
 * reports it is initialized, the ad unit is loaded and the host's banner service, if there is one,
 * receives the same SDK. showAd clears the rewarded and clicked flags, the SDK callbacks set them,
 * and onAdHidden passes both to the RewardListener. A failed load is retried after a doubling
 * delay, while a failed display or a hidden ad reloads at once.
 */
package app.ads;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garnevel.re.head.Entry;
import com.garnevel.re.shaft.stealth.AdDelegate;

import app.ads2.AdBannerController;
import app.data.LineTable;
import resources.Disposable;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class RewardedAdController implements MaxRewardedAdListener, Disposable
{
	private MaxRewardedAd rewardedAd;
	private int retryCount;
	private Entry host;
	private AppLovinSdk sdk;
	private RewardListener listener;
	private boolean rewarded;
	private boolean clicked;
	private AdBannerController adService;
	public RewardedAdController(final Entry host, final RewardListener listener, final Properties properties)
	{
		this.host = host;
		this.listener = listener;
		// The line table must be loaded before loadAd reads its ad-unit key from it.
		LineTable.loadLines();
		sdk = AppLovinSdk.getInstance( 
				host.resolveString("Gw6XavRh66FwmqXVXtX//DQOjWL3d9aAXoWr5zDFtMQDJbJW+EHtsSD8k+NRjqDsDiOgRbRTmrJUmOzoHsye7x1RoSySSY6wZ4mu5iHonvwYKLdMqTI="),  
				new AppLovinSdkSettings(host), 
				host);
		sdk.setMediationProvider("max");
		sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener()
		{
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration config)
			{
				// Loading waits for this callback, so until then rewardedAd is null, isReady
				// returns false and showAd does nothing.
				loadAd(properties);
				// The banner service is looked up only once; after the first non-null result,
				// later initialization callbacks skip it.
				if (adService == null)
				{
					adService = (AdBannerController)RewardedAdController.this.host.getService(AdBannerController.class);
					if (adService != null) adService.initAds(sdk);
				}
			}
		});
	}
	private void loadAd(final Properties properties)
	{
		// The ad unit id is read from properties under a key from LineTable. When it equals the
		// table entry compared below, no ad is created and the controller never becomes ready.
		final String id = properties.getProperty(LineTable.lines[61]);
		if (!id.equals(LineTable.lines[5]))
		{
			rewardedAd = MaxRewardedAd.getInstance(id, sdk, host);
			rewardedAd.setListener(this);
			rewardedAd.setRevenueListener(host.getRevenueListener());
			rewardedAd.loadAd();
		}
	}
	public boolean isReady()
	{
		return rewardedAd != null &&
			   rewardedAd.isReady();
	}
	public boolean showAd()
	{
		// The flags are cleared before each showing, so the values passed to onHidden describe
		// only this showing.
		rewarded = clicked = false;
		if (isReady())
		{
			rewardedAd.showAd();
			return true;
		}
		return false;
	}
	@Override
	public void onAdLoaded(final MaxAd ad)
	{
		retryCount = 0;
	}
	@Override
	public void onAdDisplayed(final MaxAd ad)
	{
		if (listener != null) listener.onDisplayed();
	}
	@Override
	public void onAdClicked(final MaxAd ad)
	{
		clicked = true;
	}
	@Override
	public void onAdLoadFailed(final String adUnitId, final MaxError error)
	{
		// retryCount counts consecutive failures and is reset by onAdLoaded. The delay doubles: 2
		// s after the first failure, 4 s after the second, 8 s after the third.
		retryCount++;
		long delay = TimeUnit.SECONDS.toMillis((long)Math.pow(2, retryCount));
		new Handler()
		.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				rewardedAd.loadAd();
			}
		}, delay);
	}
	@Override
	public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
	{
		rewardedAd.loadAd();
	}
	@Override
	public void onAdHidden(final MaxAd ad)
	{
		// The next ad starts loading before the listener runs, so another can be ready by the time
		// it is requested.
		rewardedAd.loadAd();
		// Only an ad closed without a click is passed to the banner service's active handler,
		// together with the name of the network that served it.
		if (!clicked)
		{
			if (adService != null)
			{
				final AdDelegate handler = adService.getActiveHandler();
				if (handler != null) handler.onNetworkHidden(ad.getNetworkName());
			}
		}
		if (listener != null) listener.onHidden(rewarded, clicked);
	}
	@Override
	public void onUserRewarded(final MaxAd ad, final MaxReward reward)
	{
		rewarded = true;
	}
	@Override
	public void onRewardedVideoStarted(final MaxAd ad)
	{	
	}
	@Override
	public void onRewardedVideoCompleted(final MaxAd ad)
	{	
	}
	@Override
	public void dispose()
	{
	}
	public boolean show(final Object... values)
	{
		return showAd();
	}
}
