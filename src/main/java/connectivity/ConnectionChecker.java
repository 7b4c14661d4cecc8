/*
 * Two static checks: whether Play services is present, through the package manager, and the
 * network state, through ConnectivityManager.
 */
package connectivity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether Google Play services are installed, and whether the device has a network connection.
 */
public final class ConnectionChecker {

	private ConnectionChecker() {
	}

	public static boolean isAvailable(Activity activity) {
		try {
			// Only the package's presence is tested; a missing package throws
			// NameNotFoundException, which becomes false.
			activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no connectivity service or no active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
