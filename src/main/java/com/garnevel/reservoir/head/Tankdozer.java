/*
 * Tracks screen state from system broadcasts and resumes sound when the user unlocks the device.
 * On ACTION_USER_PRESENT, if the GameListener reports that it is running, a new thread resumes all
 * sounds while holding the class-wide lock, and interactive becomes true. Screen-off and screen-on
 * broadcasts both set interactive to false, so only an unlock sets it back.
 */
package com.garnevel.reservoir.head;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.view.GameListener;

import app.render.SoundPlayer;

public class Tankdozer extends BroadcastReceiver {

    /**
     * Static, so every instance, and any code in this package that calls getLock, shares one
     * monitor.
     */
    private static Object lock = new Object();
    private boolean interactive = true;
    private GameListener listener;

    public Tankdozer(GameListener listener)
    {
        this.listener = listener;
    }

    static Object getLock()
    {
        return lock;
    }

    public boolean isInteractive()
    {
        return interactive;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(action))
        {
            if (listener.isRunning())
            {
                // Resuming runs on its own thread, so onReceive returns without waiting for the
                // sound work.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            synchronized (getLock())
                            {
                                SoundPlayer.resumeAll();
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            interactive = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action))
        {
            interactive = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action))
        {
            interactive = false;
        }
    }

}
