/*
 * Starts the Game activity under Robolectric and checks the services it creates: rewarded ads, the
 * house-ad list fed by a local HTTP server, the ads SDK banner, the link dialog used without a
 * network, and the Play Games commands. Before each test a fresh server on a free port answers
 * /ads with one item linking to STORE_LINK, and AdBannerController.serverUrl points at it before
 * the activity is built. Work on the main thread runs when the main looper is idled, while the
 * banner reply arrives on another thread and is polled for. Commands reach the services through
 * callFallback with entries of LineTable.lines.
 */
package com.garnevel.re.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.garnevel.reserveir.atomic.Game;
import com.google.android.gms.common.ConnectionResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads2.AdBannerController;
import app.data.LineTable;
import app.games.PlayGamesService;
import gl.ShadowAndroidGraphics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class EntryServicesTest {
	/**
	 * The link carried by the server's only item; the click test and the dialog test both compare
	 * against it.
	 */
	private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=sample.game";

	private HttpServer server;
	private Game game;

	@Before
	public void startAdServerAndGame() throws Exception {
		// Port 0 lets the system choose a free port, which is read back through getAddress for the
		// image URL and for serverUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ads", exchange -> {
			// A list of one item whose image lies on this same server; the length sent in the
			// headers is the length of the bytes written.
			byte[] reply = ("{\"items\":[{\"image\":\"http://127.0.0.1:" + server.getAddress().getPort()
					+ "/none.png\",\"link\":\"" + STORE_LINK + "\"}]}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		// Set before the activity is built, so that its start asks this server and not the real
		// one.
		AdBannerController.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
		game = Robolectric.buildActivity(Game.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void idle() {
		// Runs everything posted to the main looper up to now, including work posted while it
		// runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The banner service, once the server's reply (asked for on its own thread) has reached it.
	 */
	private AdBannerController houseAds() throws InterruptedException {
		AdBannerController ads = (AdBannerController) game.getService(AdBannerController.class);
		// Polls at most 100 times, 50 ms apart, which is about five seconds, and returns the
		// controller even when no handler arrived; the callers assert.
		for (int i = 0; i < 100 && ads.getActiveHandler() == null; i++) {
			Thread.sleep(50);
		}
		return ads;
	}

	@Test
	public void entryCreatesItsServices() {
		assertNotNull(game.getService(AdBannerController.class));
		assertNotNull(game.getService(PlayGamesService.class));
	}

	@Test
	public void aRewardedAdIsShownAndReportsHidden() {
		List<Integer> heard = new ArrayList<>();
		idle();
		assertTrue(game.isActive());
		// The first command is accepted while an ad is ready, and showing it uses the loaded ad
		// up.
		assertTrue(game.onCommand("reward", 3, "extra", (type, code, value) -> heard.add(code)));
		assertFalse("the next ad is not ready until it has loaded", game.isActive());
		// A second command made before the next ad has loaded is refused and adds nothing to
		// heard.
		assertFalse(game.onCommand("reward", 3, "extra", (type, code, value) -> heard.add(code)));
		idle();
		// After idling loads the next ad, grantNextReward makes that showing end with a reward.
		MaxRewardedAd.grantNextReward();
		assertTrue(game.onCommand("reward", 3, "extra", (type, code, value) -> heard.add(code)));
		// The first ad was hidden without a reward, code 0, and the second was rewarded, code 1.
		assertEquals("hidden unrewarded, then rewarded", List.of(0, 1), heard);
	}

	@Test
	public void theHouseAdListLoadsFromTheServerAndAClickOpensTheStore() throws Exception {
		AdBannerController ads = houseAds();
		assertNotNull("the server's reply became the house-ad handler", ads.getActiveHandler());
		// LineTable entry 8 with true shows the house-ad list, which holds the single item from
		// the server's reply.
		game.callFallback(LineTable.lines[8], true);
		idle();
		RecyclerView list = find((ViewGroup) game.getWindow().getDecorView(), RecyclerView.class);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getChildCount());

		// A click on the item opens the store app's package with STORE_LINK plus a referrer
		// parameter appended.
		list.getChildAt(0).performClick();
		Intent store = shadowOf(game).getNextStartedActivity();
		assertEquals("com.android.vending", store.getComponent().getPackageName());
		assertTrue(store.getDataString().startsWith(STORE_LINK + "&referrer="));
	}

	@Test
	public void theBannerIsShownOnceTheAdsSdkHasStarted() {
		// Idling first lets the ads SDK finish starting, so that entry 7 then finds a banner to
		// show.
		idle();
		game.callFallback(LineTable.lines[7], true);
		idle();
		assertTrue(find((ViewGroup) game.getWindow().getDecorView(), MaxAdView.class).isShown());
	}

	@Test
	public void withoutANetworkAStoreLinkOpensTheUrlDialogWhoseDownloadsGoToTheSystem() throws Exception {
		AdBannerController ads = houseAds();
		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, openLink shows a dialog instead of starting an activity.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ads.getActiveHandler().openLink(STORE_LINK);
		idle();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		WebView web = find((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		// The dialog's WebView hands a download to the system as an ACTION_VIEW intent for the
		// same URL.
		shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/game.zip", "", "", "", 0);
		Intent download = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/game.zip", download.getDataString());
	}

	@Test
	public void aGamesCommandReachesTheServiceOnlyWhenPlayServicesAreThere() {
		idle();
		game.callFallback(LineTable.lines[52]);
		idle();
		// Without Play services installed, entry 52 only shows the servicesUnavailable toast and
		// starts nothing.
		assertEquals(game.getString(com.atomic.Flame.servicesUnavailable), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());

		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		// Once the gms package is installed and onInit runs again, entry 52 starts an activity for
		// result in the Play Games package.
		shadowOf(game.getPackageManager()).installPackage(services);
		PlayGamesService games = (PlayGamesService) game.getService(PlayGamesService.class);
		games.onInit();
		idle();
		game.callFallback(LineTable.lines[52]);
		Intent shown = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.play.games", shown.getPackage());

		// a sign-in screen that the user cancels leaves the commands open again
		PlayGamesService signIn = new PlayGamesService();
		signIn.onEntry(game);
		signIn.onInit();
		idle();
		// After offerNextResolution, connect starts a sign-in activity for result; its request
		// code is read back and answered with RESULT_CANCELED.
		ConnectionResult.offerNextResolution();
		signIn.connect();
		idle();
		int request = shadowOf(game).getNextStartedActivityForResult().requestCode;
		signIn.onActivityResult(request, Activity.RESULT_CANCELED, null);
		idle();
		signIn.invoke(LineTable.lines[52]);
		// A command sent after the cancel still starts an activity for result, so the service
		// takes commands again.
		assertNotNull("the command was refused", shadowOf(game).getNextStartedActivityForResult());
	}

	/**
	 * Depth-first search in child order that returns the first descendant of the given type, or
	 * null when there is none; the group itself is never tested.
	 */
	private static <T extends View> T find(ViewGroup group, Class<T> type) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof ViewGroup) {
				T found = find((ViewGroup) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
