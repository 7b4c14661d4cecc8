/*
 * Wraps the Android vibrator behind a global on/off flag. init must run before vibrate, and both
 * do nothing on the excluded SDK levels or while disabled.
 */
package app.render;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.garnevel.reservoir.head.Application;

public final class Haptics {
	private static Vibrator vibrator;
	private static boolean enabled = true;

	public static void init(Application context) {
		if (isSupported()) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
	}

	public static void vibrate(int duration) {
		if (isSupported()) {
			vibrator.vibrate(duration);
		}
	}

	private static boolean isSupported() {
		// SDK levels 19, 20 and 27 always report unsupported, whatever the flag says.
		switch(Build.VERSION.SDK_INT) {
		case 19:
		case 20:
		case 27:
			return false;
		default:
			return enabled;
		}
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}
}
