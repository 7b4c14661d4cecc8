package com.garnevel.reserveir.atomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.pool.GameObject;
import app.render.RecordStore;
import data.item.Counter;
import engine.App;
import gl.ShadowAndroidGraphics;
import input.Keyboard;

/**
 * The activity runs the sample game from its assets, with the GL stand-in (see GameRunner).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android",
        qualifiers = "w480dp-h320dp-land-mdpi")
public class GameTest {
    private GameRunner runner;

    @After
    public void tearDown() {
        // the engine and the record store are one per process; the next activity makes new ones
        runner.getEngine().dispose();
        RecordStore.reset();
    }

    private boolean runUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            runner.frame();
        }
        return done.getAsBoolean();
    }

    @Test
    public void theActivityStartsTheSampleGameOnItsFirstScene() {
        runner = new GameRunner(null);
        App engine = runner.getEngine();
        assertTrue("the engine starts on the first frame", engine.isStarted());
        // the script hears of the ready scene from the load thread, and the hero places itself on its first turn
        assertTrue(runUntil(() -> runner.scriptLog().contains("scene 0 ready, 3 objects")
                && engine.getActor(0) != null && engine.getActor(0).getX() == 80));
        assertEquals(0, engine.getCurSceneId());
        assertTrue(engine.isInStateGameRun());
        assertEquals(480, engine.getSceneAddin().getCurrentScene().getMap().getWidth());
        assertEquals(3, engine.getSceneAddin().getSceneActorCount());
        GameObject slime = engine.getActor(1);
        assertEquals(360, slime.getX());
        assertEquals(1, slime.stats[GameObject.SPRITE]);
    }

    @Test
    public void aTouchAndAKeyGoThroughTheActivityToTheEngine() {
        runner = new GameRunner(null);
        App engine = runner.getEngine();
        assertTrue("the welcome message pauses the game", runUntil(() -> !engine.isInStateGameRun()));
        // a tap on the message closes it and the game goes on
        runner.touch(MotionEvent.ACTION_DOWN, 240, 290);
        runner.frame();
        runner.touch(MotionEvent.ACTION_UP, 240, 290);
        runner.frame();
        assertTrue(engine.isInStateGameRun());

        // a press on the coin: it moves on and the score goes up
        GameObject coin = engine.getActor(2);
        assertEquals(240, coin.getX());
        runner.touch(MotionEvent.ACTION_DOWN, 240, 112);
        runner.frame();
        assertEquals(120, coin.getX());
        assertEquals(240, coin.getY());
        assertEquals(1, ((Counter) engine.getGameDataAddin().getCounters()[0]).getValue());

        // a key held and let go: the engine's key state (right is bit 3)
        runner.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        runner.frame();
        assertTrue(Keyboard.getState().isHeld(1 << 3));
        runner.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        runner.frame();
        runner.frame();
        assertFalse(Keyboard.getState().isHeld(1 << 3));
    }
}
