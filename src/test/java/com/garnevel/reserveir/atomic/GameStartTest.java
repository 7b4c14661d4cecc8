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
        GameRunner runner = new GameRunner(System.getProperty("input", ""));
        for (int i = 0; i < frames; i++) {
            runner.frame();
            if (i % 30 == 0) {
                runner.report(System.out);
            }
        }
        runner.report(System.out);
        System.out.println("script:\n" + runner.scriptLog());
        assertTrue(runner.getEngine().isStarted());
    }
}
