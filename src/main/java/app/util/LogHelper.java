/*
 * Static wrappers around Android's Log that write only when the located log settings exist and
 * have logging enabled. Each method builds its tag from the configured prefix, or nothing when the
 * prefix is null, followed by "log"; the tagged variants append the caller's tag. Any Exception
 * raised while locating settings or logging is caught and its stack trace printed, so it does not
 * reach the caller.
 */
package app.util;

import android.util.Log;

import config.ConfigLocator;
import config.LogSettings;

public class LogHelper {

    public static void warn(String msg){
        try{
            LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
            if(logSettings != null && logSettings.isLogEnabled()){
                String prefix = logSettings.getLogPrefix();
                // With prefix "app" the tag is "applog"; a null prefix gives just "log".
                String logcatTag = (prefix != null ? prefix : "") + "log";
                Log.w(logcatTag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void debugTagged(String tag, String msg){
        try{
            LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
            if(logSettings != null && logSettings.isLogEnabled()){
                String prefix = logSettings.getLogPrefix();
                String logcatTag = (prefix != null ? prefix : "") + "log";
                // With prefix "app" and tag "Net", the logcat tag becomes "applogNet" at debug
                // level.
                Log.d(logcatTag+tag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void errorTagged(String tag, String msg){
        try{
            LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
            if(logSettings != null && logSettings.isLogEnabled()){
                String prefix = logSettings.getLogPrefix();
                String logcatTag = (prefix != null ? prefix : "") + "log";
                // Error-level counterpart of debugTagged, with the tag built the same way.
                Log.e(logcatTag+tag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void warnTagged(String tag, String msg){
        try{
            LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
            if(logSettings != null && logSettings.isLogEnabled()){
                String prefix = logSettings.getLogPrefix();
                String logcatTag = (prefix != null ? prefix : "") + "log";
                // Warn-level counterpart of debugTagged.
                Log.w(logcatTag+tag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Behaves the same as warn: untagged, at warn level.
     */
    public static void warnSimple(String msg){
        try{
            LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
            if(logSettings != null && logSettings.isLogEnabled()){
                String prefix = logSettings.getLogPrefix();
                String logcatTag = (prefix != null ? prefix : "") + "log";
                Log.w(logcatTag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Untagged debug-level counterpart of debugTagged.
     */
    public static void debug(String msg){
        try{
            LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
            if(logSettings != null && logSettings.isLogEnabled()){
                String prefix = logSettings.getLogPrefix();
                String logcatTag = (prefix != null ? prefix : "") + "log";
                Log.d(logcatTag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Untagged info-level variant of the same pattern.
     */
    public static void info(String msg){
        try{
            LogSettings logSettings = ConfigLocator.getInstance().getLogSettings();
            if(logSettings != null && logSettings.isLogEnabled()){
                String prefix = logSettings.getLogPrefix();
                String logcatTag = (prefix != null ? prefix : "") + "log";
                Log.i(logcatTag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
