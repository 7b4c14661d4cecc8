/*
 * Gives every platform service no-op defaults for the lifecycle, connection and ad calls and for
 * invoke, so a subclass overrides only what it handles and must supply getName. The Entry activity
 * passed to onEntry is kept for the subclass's later calls.
 */
package service;

import android.content.Intent;

import com.garnevel.re.head.Entry;

import core.Addin;
import resources.Disposable;

/**
 * A platform service that the Entry activity creates and hands its lifecycle to: onEntry when it is
 * made, onInit once the activity is set up, then onStart, onResume, onPause and activity results;
 * invoke carries the game's commands by name.
 */
public abstract class BaseService extends Addin implements Disposable {

	/**
	 * Null until onEntry runs, which the lifecycle order puts before the other calls.
	 */
	protected Entry activity;

	public void onEntry(Entry entry) {
		this.activity = entry;
	}

	public void onInit() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onActivityResult(int request, int response, Intent data) {
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public void showAd() {
	}

	public void showFullscreenAd() {
	}

	public void closeAd() {
	}

	/**
	 * Returns null for a command this service does not know.
	 */
	public Object invoke(Object command, Object... args) {
		return null;
	}

	public abstract String getName();

	@Override
	public void dispose() {
	}
}
