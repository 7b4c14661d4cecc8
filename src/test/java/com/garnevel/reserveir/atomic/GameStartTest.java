/*
 * Runs the sample game as a command: it reads the frames and input system properties, drives a
 * GameRunner for that many frames while printing to standard output, and fails only if the engine
 * never started. The qualifiers give a 480x320 landscape mdpi screen.
 */
package com.garnevel.reserveir.atomic;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gl.ShadowAndroidGraphics;

/**
 * The start command (README, Start): runs the sample game for -Dframes frames (150 by default)
 * with the input script -Dinput (none by default, see GameRunner) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w480dp-h320dp-land-mdpi")
public class GameStartTest {
    @Test
    public void start() throws Exception {
        int frames = Integer.parseInt(System.getProperty("frames", "150"));
        GameRunner runner = new GameRunner(System.getProperty("input", ""), System.out);
        // what the game shows after the first frame, every 30 frames and after the last
        for (int i = 0; i < frames; i++) {
            runner.frame();
            // getFrame has already been raised, so % 30 == 1 reports after frames 0, 30, 60 and so
            // on, and the last frame is always reported.
            if (runner.getFrame() % 30 == 1 || i == frames - 1) {
                runner.report(System.out);
            }
        }
        // Read before finish disposes of the engine.
        boolean started = runner.getEngine().isStarted();
        runner.finish();
        assertTrue(started);
    }
}
