/*
 * Declares what the host supplies to the app: Android context and handler, screen width, height,
 * density and orientation, locale, settings, asset access, and a refresh hook.
 */
package app.core2;

import android.content.Context;
import android.os.Handler;
import settings.Preferences;
import assets.Assets;
import platform.AssetLoader;

public interface AppEnvironment {
   Context getContext();

   int getWidth();

   int getHeight();

   Handler getHandler();

   int getDensity();

   String getLocale();

   Preferences getSettings();

   Assets getAssets();

   AssetLoader getAssetLoader();

   int getOrientation();

   void refresh();
}
