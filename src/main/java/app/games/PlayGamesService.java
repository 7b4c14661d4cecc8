/*
 * Connects the game's action calls to Google Play Games achievements and leaderboards through a
 * GoogleApiClient. onInit posts loadConfig to the main thread, and loadConfig loads a properties
 * table that maps the caller's keys to Play Games ids, checks connectivity and builds the client.
 * connect, disconnect, onConnectionSuspended and onActivityResult drive the client's connection.
 * invoke matches the action against LineTable entries 50 to 54 and maps args[0] through the table
 * before calling the Games API. onConnectionFailed shares the isResolving, shouldResolve and
 * signInRequested flags with invoke and onActivityResult to decide when a sign-in resolution
 * screen is started.
 */
package app.games;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.data.LineTable;
import app.render.AssetPath;

import com.atomic.Flame;
import com.garnevel.re.head.Entry;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import connectivity.ConnectionChecker;
import service.BaseService;
import component.ComponentType;

import java.io.InputStream;
import java.util.Properties;

public class PlayGamesService extends BaseService
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Passed to startResolutionForResult; onActivityResult compares against it to tell that the
	 * resolution screen has returned.
	 */
	private static int REQUEST_CODE_RESOLVE = 9001;

	private GoogleApiClient client;

	private Properties config;

	/**
	 * While true, invoke refuses every action and onConnectionFailed drops failures.
	 */
	private boolean isResolving = false;

	/**
	 * Starts true, so the first connection failure starts a resolution; it is then cleared, and
	 * later failures start one only if signInRequested is set.
	 */
	private boolean shouldResolve = true;

	private boolean signInRequested = false;

	/**
	 * Stays false until loadConfig runs, so invoke refuses actions before the posted task has
	 * finished.
	 */
	private boolean gamesAvailable = false;

	/**
	 * Loads LineTable first because invoke and getName read its entries. If any step throws, the
	 * later steps are skipped; client may stay null, which connect and disconnect tolerate.
	 */
	private void loadConfig() {
		LineTable.loadLines();
		config = new Properties();
		try {
			gamesAvailable = ConnectionChecker.isAvailable(activity);
			InputStream is = AssetPath.openAssetStream("fin/", "guided");
			config.load(is);
			is.close();
			client = new GoogleApiClient.Builder(activity).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Games.API).addScope(Games.SCOPE_GAMES)
					.build();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {

		try {
			// The resolution's result, whether signed in or cancelled, ends the resolution.
			if (request == REQUEST_CODE_RESOLVE) {
				isResolving = false;
			}
			// Runs after any result, including the achievement (1000) and leaderboard (1001)
			// screens, so the client reconnects if it dropped while they were shown.
			if (client != null && !client.isConnected()) {
				client.connect();
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	@Override
	public void onEntry(Entry entry) {
		super.onEntry(entry);
	}

	@Override
	public void connect() {
		if (client != null) {
			try {
				client.connect();
			} catch (Exception x) {
				x.printStackTrace();
			}

		}
	}

	@Override
	public void disconnect() {
		if (client != null) {
			try {
				if (client.isConnected()) {
					client.disconnect();
				}
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}

	@Override
	public void dispose() {
		// Only the config table is released; the client is left to disconnect.
		if (config != null) {
			config.clear();
			config = null;
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onInit() {
		this.activity.postToMainThread(new Runnable() {

			@Override
			public void run() {
				loadConfig();
			}
		});
	}

	@Override
	public String getName() {
		return LineTable.lines[55];
	}

	@Override
	public Object invoke(Object action, Object... args) {
		try {
			// Shows the unavailable toast on the UI thread and does nothing else. invoke returns
			// null on every path.
			if (isResolving || !gamesAvailable) {
				this.activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(activity, Flame.servicesUnavailable, Toast.LENGTH_SHORT).show();
					}
				});
				return null;
			}

			// An action matching none of the entries is ignored. A key missing from the config
			// gives a null id.
			if (LineTable.lines[50].equals(action)) {
				String res = config.getProperty(args[0].toString());
				Games.Achievements.unlock(client, res);
			} else if (LineTable.lines[51].equals(action)) {
				String res = config.getProperty(args[0].toString());
				// The count must arrive as a Double, for example 3.0 becomes 3; any other type
				// throws ClassCastException, which the catch below prints.
				int count = ((Double) args[1]).intValue();
				Games.Achievements.increment(client, res, count);
			} else if (LineTable.lines[52].equals(action)) {
				Intent intent = Games.Achievements.getAchievementsIntent(client);
				// 1000 and 1001 differ from REQUEST_CODE_RESOLVE, so their results leave
				// isResolving alone.
				this.activity.startActivityForResult(intent, 1000);
			} else if (LineTable.lines[53].equals(action)) {
				String res = config.getProperty(args[0].toString());
				long num = ((Double) args[1]).longValue();
				Games.Leaderboards.submitScore(client, res, num);
			} else if (LineTable.lines[54].equals(action)) {
				String res = config.getProperty(args[0].toString());
				Intent intent = Games.Leaderboards.getLeaderboardIntent(client, res);
				this.activity.startActivityForResult(intent, 1001);
			}
		} catch (Exception x) {
			x.printStackTrace();
		}
		return null;
	}

	@Override
	public void onAttachComponent(ComponentType type, Object component) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		isResolving = false;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A failure that arrives during a resolution is dropped; onConnected or the resolution's
		// result clears isResolving.
		if (isResolving) {
			// 另外一次尝试所致，这次忽略
			return;
		}
		// Flags are cleared before the attempt so that a second failure cannot start another
		// resolution.
		if (signInRequested || shouldResolve) {
			shouldResolve = false;
			signInRequested = false;
			isResolving = true;
			// resolveConnectionError returns true only when it has launched the resolution screen.
			// Otherwise it shows the message or reconnects, and isResolving is cleared here.
			if (!GamesHelper.resolveConnectionError(activity, client, result, REQUEST_CODE_RESOLVE,
					activity.getString(Flame.signInFailed))) {
				// couldn't resolve
				isResolving = false;
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// 尝试重连
		if (client != null) {
			try {
				// Reconnects whatever the cause; failures are reported through onConnectionFailed.
				client.connect();
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
}
