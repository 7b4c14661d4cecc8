/*
 * Base game activity, built on Entry, that sets up a full-screen window, reads a size header from
 * the first asset and installs a GameListener view as content. onCreate calls initialize, which
 * reads the locale and initializes Haptics, RecordStore and AssetPath. It then runs loadConfig and
 * creates the shake detector and audio, in that order. A settings observer re-runs the orientation
 * choice when the auto-rotate setting changes. Subclasses supply the input, lifecycle and bridge
 * callbacks as abstract methods, while many other hooks here return defaults or do nothing.
 * disposeResources releases the stage, shake detector and audio, then exits the libGDX app.
 */
package com.garnevel.reservoir.head;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.garnevel.re.head.Entry;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.UUID;

import audio.AudioManager;

import config.AppConfig;

import app.render.AssetPath;
import app.render.Haptics;
import app.render.RecordStore;
import app.render.Renderer;
import app.render.ResultCallback;
import app.render.SensorListener;
import app.render.ShakeDetector;

import request.RequestCallback;

import events.Renderable;

import platform.AssetLoader;
import jsapi.Stage;
import jsapi.JsonValue;

import app.view.GameListener;

import resources.Disposable;

@TargetApi(5)
public abstract class Application extends Entry implements Disposable {

    public enum Platform
    {
        PC, Android, IOS, Web, Unknown
    }

    /**
     * The Handler binds to the looper of the thread that constructs the activity. The observer is
     * registered in onCreate only in the landscape case, and each change re-evaluates the
     * orientation.
     */
    private ContentObserver settingsObserver = new ContentObserver(new Handler())
    {
        @Override
        public void onChange(boolean selfChange)
        {
            updateOrientation();
        }
    };
    /**
     * Created in initialize, started in onResume and stopped in onPause, and null again after
     * disposeResources.
     */
    private ShakeDetector shakeDetector;
    private AudioManager audio;
    /**
     * Stays null when loadConfig fails, which is why submitScan and onWindowFocusChanged check it;
     * setRequestHandler requires it to be set.
     */
    private GameListener input;
    private Stage stage;
    /**
     * Set by setListener and cleared by disposeResources.
     */
    private JsonValue listener;
    /**
     * Written only by onResize, so width and height read 0 until the first resize.
     */
    private int width;
    private int height;
    /**
     * These defaults hold until initialize overwrites them from the device locale.
     */
    private String language = "zh_CN";
    private String country = "CN";

    /**
     * initGame runs during construction, before subclass field initializers and before onCreate.
     * It therefore cannot rely on the window or on initialized subclass fields.
     */
    public Application()
    {
        initGame();
    }

    public abstract void initGame();

    // Landscape follows the sensor only while auto-rotation is switched on (before API 18).
    private void updateOrientation()
    {
        // Below API 9 the screen stays in fixed landscape.
        int mode = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // From API 18 the platform mode itself honours the user's rotation lock, so no setting is
        // read.
        if (Build.VERSION.SDK_INT >= 18)
        {
            mode = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        } else if (Build.VERSION.SDK_INT >= 9)
        {
            int accelerometerRotation = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            // An ACCELEROMETER_ROTATION of 1 gives SENSOR_LANDSCAPE. A 0, or a missing setting
            // through the default, gives fixed LANDSCAPE.
            mode = accelerometerRotation != 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        // Only a real change is requested, so repeated settings callbacks do not re-apply the same
        // orientation.
        if (mode != getRequestedOrientation())
        {
            setRequestedOrientation(mode);
        }
    }

    @SuppressLint("NewApi")
    private void hideSystemUi()
    {
        try
        {
            View view = getWindow().getDecorView();
            int version = Build.VERSION.SDK_INT;
            // API 12 through 18 set the raw flag value 8; API 11 and below set nothing.
            if (version > 11 && version < 19)
            {
                view.setSystemUiVisibility(8);
            } else if (version >= 19)
            {
                // From API 19 the navigation and status bars are hidden in sticky immersive mode,
                // where a swipe shows them only briefly.
                int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                view.setSystemUiVisibility(flags);
            }
        } catch (Exception e)
        {
            // A failure is only logged and the window keeps its bars.
            e.printStackTrace();
        }
    }

    // The first asset holds the screen width and height, a flag byte and a timestamp.
    private void loadConfig()
    {
        try
        {
            // DataInputStream reads big-endian values: two shorts, one byte and one long, 13 bytes
            // in all.
            DataInputStream dis = new DataInputStream(AssetPath.openAsset(AssetPath.words[0]));
            short width;
            short height;
            byte filterMode;
            try
            {
                width = dis.readShort();
                height = dis.readShort();
                filterMode = dis.readByte();
                long ms = dis.readLong();
                AssetPath.setTimestamp(ms);
            } finally
            {
                // Closed even when a short header makes a read throw EOFException.
                dis.close();
            }
            // Equal sides count as portrait: 720 by 720 gives PORTRAIT, while 1280 by 720 gives
            // LANDSCAPE.
            setRequestedOrientation((width <= height ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
            input = new GameListener(this, width, height, filterMode);
        } catch (Exception e)
        {
            // Any failure leaves input null and the orientation unchanged, and initialize then
            // passes that null to initializeForView.
            e.printStackTrace();
        }
    }

    /**
     * Ends the whole process, not just this activity.
     */
    public void exitApp()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Each released field is set to null, so a repeat call skips those steps, but
     * Gdx.app.exit runs every time.
     */
    public void disposeResources()
    {
        if (stage != null)
        {
            stage.dispose();
            stage = null;
        }
        listener = null;
        if (shakeDetector != null)
        {
            shakeDetector.stop();
            shakeDetector = null;
        }
        if (audio != null)
        {
            audio.dispose();
            audio = null;
        }
        Gdx.app.exit();
    }

    public void onTouchUp(int width, int height, int designWidth, int designHeight)
    {
        if (stage != null)
        {
            // The screen size over the design size: width=640 with designWidth=1280 gives 0.5. A
            // zero design width yields Infinity, or NaN when width is also 0.
            float scaleX = (float) width / designWidth;
            float scaleY = (float) height / designHeight;
            stage.setScale(scaleX, scaleY);
        }
    }

    /**
     * Ignores its listener and only shows a short toast.
     */
    public void promptQrCode(JsonValue listener)
    {
        Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
    }

    public void submitScan(AssetLoader loader)
    {
        if (input != null)
        {
            input.setAssetLoader(loader);
        }
    }

    /**
     * Shows the same toast and returns false whatever the bytes are.
     */
    public boolean handleQrBytes(byte[] data)
    {
        Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
        return false;
    }

    public String getBundleId()
    {
        return getPackageName();
    }

    public void onResize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void setListener(JsonValue listener)
    {
        this.listener = listener;
    }

    /**
     * Returns defaultValue for any key.
     */
    public Object resolveValue(Object key, Object defaultValue){
        return defaultValue;
    }

    /**
     * Passes params and args straight to invokeService.
     */
    public Object callFallback(Object params, Object... args){
        return invokeService(params, args);
    }
    
    public String getCountry()
    {
        return country;
    }
    
    public void onCustomEvent(String event, Object... args){
        
    }
    
    public void onBridgeCall(String name, String value, JsonValue callback){
        
    }
    
    /**
     * key must be non-null because toString is called on it, while a null value is passed on as
     * null rather than as text.
     */
    public Object invokeNative(Object key, Object value)
    {
        return AssetPath.pickSecond(key.toString(), value == null ? null : value.toString());
    }

    public final int getHeight()
    {
        return height;
    }

    public boolean isSupported()
    {
        return true;
    }

    public final int getWidth()
    {
        return width;
    }

    /**
     * Requires input, which only a successful loadConfig creates.
     */
    public void setRequestHandler(Renderable listener)
    {
        input.setScreen(listener);
    }

    @Override
    public void postRunnable(Runnable runnable)
    {
        super.postRunnable(runnable);
    }

    /**
     * The game's main thread is the render thread: the runnable runs there before the next frame.
     */
    public void runOnMainThread(Runnable runnable)
    {
        postRunnable(runnable);
    }

    public JsonValue getListener()
    {
        return listener;
    }

    /**
     * Returns the frames-per-second count reported by libGDX graphics.
     */
    public int getVersionCode()
    {
        return Gdx.graphics.getFramesPerSecond();
    }

    public abstract void onKeyUp(int keycode);

    public abstract void onTouchDragged(float x, float y);

    public abstract void onDragRect(float x, float y, float deltaX, float deltaY);

    public String getLanguage()
    {
        return language;
    }

    public abstract void onTransform(float initialX1, float initialY1, float initialX2, float initialY2, float x1, float y1, float x2, float y2);

    public boolean isBackEnabled()
    {
        return false;
    }

    public abstract void pauseGame();

    public abstract void onTouchDown(float x, float y, int pointer);

    public void onShow()
    {
    }

    public void onHide(String text)
    {
    }

    /**
     * Only Android, Desktop and iOS are mapped. Every other libGDX type, web included, gives
     * Unknown, so Platform.Web is never returned here.
     */
    public Platform getPlatform()
    {
        com.badlogic.gdx.Application.ApplicationType type = Gdx.app.getType();
        if (type == com.badlogic.gdx.Application.ApplicationType.Android)
        {
            return Platform.Android;
        }
        if (type == com.badlogic.gdx.Application.ApplicationType.Desktop)
        {
            return Platform.PC;
        }
        if (type == com.badlogic.gdx.Application.ApplicationType.iOS)
        {
            return Platform.IOS;
        }
        return Platform.Unknown;
    }

    public String getDataPath()
    {
        return AssetPath.getDataDir();
    }

    public abstract void onTap(float x, float y, int count, int button);

    public abstract void onKeyTyped(int x, int y, int pointer);

    public abstract void onFling(int x, int y, int pointer);

    public abstract void onDoubleTap(int x, int y, int pointer);

    @Override
    public abstract void dispose();

    /**
     * The trailing slash lets callers append a relative dir directly, as readCachedFile does.
     */
    public String getFilesDirPath()
    {
        return getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Hands the string to sendAdCommand.
     */
    public void onMessage(String result)
    {
        sendAdCommand(result);
    }

    /**
     * This and onCommandWithArgs ignore module and any params, and pass action, extras and
     * listener to showRewardedAd.
     */
    public boolean onCommand(String module, int action, Object extras, RequestCallback listener)
    {
        return showRewardedAd(action, extras, listener);
    }

    public boolean onCommandWithArgs(String module, int action, Object extras, RequestCallback listener, Object... params)
    {
        return showRewardedAd(action, extras, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate comes first. initialize then requests the no-title feature, which Android
        // allows only before content is set, and installs the view.
        super.onCreate(savedInstanceState);
        initialize();
        // Orientation tracking is skipped on API 26 and 27 and set up only when the activity
        // starts in landscape and the config did not ask for portrait.
        if (26 != Build.VERSION.SDK_INT && 27 != Build.VERSION.SDK_INT && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            updateOrientation();
            // The observer watches this setting URI, with descendants included, through the
            // application's content resolver.
            Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
            getApplication().getContentResolver().registerContentObserver(uri, true, settingsObserver);
        }
        hideSystemUi();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // After the platform teardown the process is ended outright.
        exitApp();
        settingsObserver = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // shakeDetector is null after disposeResources, hence the checks here and in onResume.
        if (shakeDetector != null)
        {
            shakeDetector.stop();
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Re-checks orientation, since the rotation setting may have changed while the activity
        // was stopped; a portrait game stays portrait.
        if (26 != Build.VERSION.SDK_INT && 27 != Build.VERSION.SDK_INT && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            updateOrientation();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (shakeDetector != null)
        {
            shakeDetector.start();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus re-applies the immersive flags, which the system clears when the bars
        // are shown. The layout flags size the content as if the bars were hidden.
        if (hasFocus)
        {
            try
            {
                int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                this.getWindow().getDecorView().setSystemUiVisibility(flags);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // showSplash runs on every focus change, gained or lost.
        if (input != null)
        {
            input.showSplash();
        }
    }

    public String getStoragePath()
    {
        return AssetPath.getDataRoot();
    }

    /**
     * A new random UUID on each call, in the 36-character dashed form.
     */
    public final String generateUuid()
    {
        return UUID.randomUUID().toString();
    }

    public Stage getStage()
    {
        return stage;
    }

    /**
     * This getter and the three below ignore the key and return the default given.
     */
    public boolean getBooleanOption(String key, boolean defaultValue)
    {
        return defaultValue;
    }

    public double getDoubleOption(String key, double defaultValue)
    {
        return defaultValue;
    }

    public long getLongOption(String key, long defaultValue)
    {
        return defaultValue;
    }

    public String getStringOption(String key, String defaultValue)
    {
        return defaultValue;
    }

    public abstract void onEvent(Renderer renderer);

    /**
     * Activity here means that a rewarded ad is ready.
     */
    public boolean isActive()
    {
        return isRewardedAdReady();
    }

    public void setCurrentDisplay(View view)
    {
        setContentView(view);
    }

    public abstract void onKeyDown(int keycode);

    public void initialize()
    {
        // The window feature and flags are set before setCurrentDisplay calls setContentView,
        // because requestFeature must come before any content.
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppConfig.setPackageName(getPackageName());
        Locale locale = getResources().getConfiguration().locale;
        language = locale.getLanguage();
        country = locale.getCountry();
        // Chinese is split by country: zh-CN gives zh_CN, and zh-TW, zh-HK or an empty country
        // gives zh_TW. Other languages keep the bare code, for example en.
        if (language.equals("zh"))
        {
            if (country.equals("CN"))
            {
                language = "zh_CN";
            } else
            {
                language = "zh_TW";
            }
        }
        
        Haptics.init(this);
        RecordStore.init(this);
        // AssetPath.init runs before loadConfig, which opens its first asset through AssetPath.
        AssetPath.init(this);
        loadConfig();
        shakeDetector = new ShakeDetector(this);
        audio = new AudioManager(this);
        // input is still null here if loadConfig failed.
        setCurrentDisplay(initializeForView(input));
    }

    public boolean isNetworkAvailable()
    {
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // unavailable.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable());
    }

    public abstract Object invokeFunctionForThirdparty(String key, Object... values) throws Exception;

    public abstract void onScroll(float amountX, float amountY);

    public void onRequest(String source, String method, String body, RequestCallback callback, int code, Object extra, boolean flag)
    {
        
    }

    public void setFlagEnabled(boolean enabled)
    {
        Haptics.setEnabled(enabled);
    }

    /**
     * Requires initialize to have created shakeDetector and disposeResources not to have cleared it.
     */
    public void dispatchEvent(int event, SensorListener action)
    {
        shakeDetector.setListener(event, action);
    }

    // Copies a file from the storage path into the app's files directory and returns its bytes.
    public final byte[] readCachedFile(String dir, String name)
    {
        try
        {
            File file = new File(getStoragePath() + dir + name);
            if (file.exists())
            {
                FileInputStream reader = new FileInputStream(file);
                int n;
                byte[] bytes;
                try
                {
                    // The buffer is sized from available() and filled by a single read call.
                    n = reader.available();
                    bytes = new byte[n];
                    reader.read(bytes);
                } finally
                {
                    reader.close();
                }
                // The copy keeps the same dir and name under the files directory, since both are
                // concatenated as given. For example, dir save/ and name a.dat give
                // files/save/a.dat.
                String path = getFilesDirPath() + dir;
                File directory = new File(path);
                if (!directory.exists())
                {
                    directory.mkdirs();
                }
                File target = new File(path + name);
                if (!target.exists())
                {
                    target.createNewFile();
                }
                FileOutputStream writer = new FileOutputStream(target);
                try
                {
                    writer.write(bytes, 0, n);
                } finally
                {
                    writer.close();
                }
                return bytes;
            }
        } catch (Exception e)
        {
            // A missing source file or any I/O error ends in null, and errors are only logged.
            e.printStackTrace();
        }
        return null;
    }

    public final void writeFile(String dir, String name, byte[] data)
    {
        try
        {
            // dir is appended to the storage path as is, while File(path, name) adds the separator
            // before name.
            String path = getStoragePath() + dir;
            File directory = new File(path);
            if (!directory.exists())
            {
                directory.mkdirs();
            }
            File file = new File(path, name);
            if (!file.exists())
            {
                file.createNewFile();
            }
            // FileOutputStream truncates, so any existing content is replaced.
            FileOutputStream writer = new FileOutputStream(file);
            try
            {
                writer.write(data);
                writer.flush();
            } finally
            {
                writer.close();
            }
        } catch (Exception e)
        {
            // Errors are only logged and the caller is not told.
            e.printStackTrace();
        }
    }

    public void openUrl(String url)
    {
        try
        {
            // An ACTION_VIEW intent for the parsed URI. When no activity can handle it,
            // startActivity throws and the error is logged.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void requestAuth(String title, String text, ResultCallback resultCallback)
    {
        // Shows libGDX's text input dialog. The callback gets true with the text on confirm, or
        // false with null on cancel, and a null callback is skipped.
        Gdx.input.getTextInput(new Input.TextInputListener()
        {
            @Override
            public void input(String code)
            {
                if (resultCallback != null)
                {
                    resultCallback.onResult(true, code);
                }
            }

            @Override
            public void canceled()
            {
                if (resultCallback != null)
                {
                    resultCallback.onResult(false, null);
                }
            }
        }, title, text, null);
    }

    /**
     * Both release paths, this one and releaseOnStop, do the same work through disposeResources.
     */
    public void releaseOnExit()
    {
        disposeResources();
    }

    public void releaseOnStop()
    {
        disposeResources();
    }
}
