package app.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GamesHelper {
	public static void showMessage(Activity activity, String message) {
		(new AlertDialog.Builder(activity)).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}

	public static boolean resolveConnectionError(Activity activity,
			GoogleApiClient clientApi, ConnectionResult result, int requestCode,
			String fallbackErrorMessage) {
		// On API level 28 no resolution is tried, and the caller treats the error as unresolved.
		if (Build.VERSION.SDK_INT == 28) {
			return false;
		}
		if (result.hasResolution()) {
			try {
				// Returning true means a resolution activity was launched under requestCode.
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				clientApi.connect();
				return false;
			}
		} else {
			// With no resolution available, the fallback text is shown in a dialog.
			showMessage(activity, fallbackErrorMessage);
			return false;
		}
	}
}
