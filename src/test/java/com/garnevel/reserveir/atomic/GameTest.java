/*
 * Tests the whole sample game in the Game activity through GameRunner on a 480x320 landscape
 * screen: the first scene, touches and keys reaching the engine and the script, a portrait design
 * forcing portrait, and Back closing the top form. Each test builds its own runner, and tearDown
 * finishes it so the engine and the record store start anew in the next test. runUntil steps
 * frames until a condition holds, since loading and the script's turns take an unknown number of
 * frames.
 */
package com.garnevel.reserveir.atomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.pool.GameObject;
import app.render.AssetPath;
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
    /**
     * Set by every test; tearDown relies on it being set.
     */
    private GameRunner runner;

    @After
    public void tearDown() {
        runner.finish();
    }

    /**
     * Draws at most 400 frames and checks the condition before each one, so a condition that
     * already holds draws nothing; it returns the final value for the caller to assert.
     */
    private boolean runUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            runner.frame();
        }
        return done.getAsBoolean();
    }

    @Test
    public void theActivityStartsTheSampleGameOnItsFirstScene() {
        runner = new GameRunner(null, null);
        App engine = runner.getEngine();
        assertTrue("the engine starts once the surface is made", engine.isStarted());
        // the script hears of the ready scene from the load thread, and the hero places itself on its first turn
        assertTrue(runUntil(() -> runner.scriptLog().contains("scene 0 ready, 3 objects")
                && engine.getActor(0) != null && engine.getActor(0).getX() == 80));
        assertEquals(0, engine.getCurSceneId());
        assertTrue(engine.isInStateGameRun());
        // Values of the sample game: a map 480 wide, three actors, and the slime at x 360 with
        // sprite 1.
        assertEquals(480, engine.getSceneAddin().getCurrentScene().getMap().getWidth());
        assertEquals(3, engine.getSceneAddin().getSceneActorCount());
        GameObject slime = engine.getActor(1);
        assertEquals(360, slime.getX());
        assertEquals(1, slime.stats[GameObject.SPRITE]);
    }

    @Test
    public void aTouchAndAKeyGoThroughTheActivityToTheEngine() {
        runner = new GameRunner(null, null);
        App engine = runner.getEngine();
        assertTrue("the welcome message pauses the game", runUntil(() -> !engine.isInStateGameRun()));
        // a tap on the message, once it shows, closes it and the game goes on
        runner.frame();
        // Down and up go into separate frames, as a scripted tap would.
        runner.touch(MotionEvent.ACTION_DOWN, 240, 290);
        runner.frame();
        runner.touch(MotionEvent.ACTION_UP, 240, 290);
        runner.frame();
        assertTrue(engine.isInStateGameRun());

        // a press on the coin: it goes to another cell and the score goes up
        GameObject coin = engine.getActor(2);
        assertEquals(240, coin.getX());
        runner.touch(MotionEvent.ACTION_DOWN, 240, 112);
        runner.frame();
        // The coin started at 240,120, so a change in either coordinate shows that it moved;
        // counter 0 is then 1.
        assertTrue(coin.getX() != 240 || coin.getY() != 120);
        assertEquals(1, ((Counter) engine.getGameDataAddin().getCounters()[0]).getValue());
        // The release is sent without a frame and is taken in by the next frame drawn.
        runner.touch(MotionEvent.ACTION_UP, 240, 112);

        // Space held: the engine's key state has it, the script's tick finds event 1's key
        // condition true, and the hero follows the coin; let go, event 2 stops it
        GameObject hero = engine.getActor(0);
        runner.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        runner.frame();
        assertTrue(Keyboard.getState().isHeld(1 << 4));
        // The hero starts at 80,160, and any change of position means it is chasing the coin.
        assertTrue(runUntil(() -> hero.getX() != 80 || hero.getY() != 160));
        assertTrue(runner.scriptLog(), runner.scriptLog().contains("Space held: the hero chases the coin"));
        runner.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE);
        assertTrue(runUntil(() -> runner.scriptLog().contains("Space let go: the hero stops")));
        int x = hero.getX(), y = hero.getY();
        runner.frame();
        runner.frame();
        // Two more frames after the stop message leave the hero where it was.
        assertEquals(x, hero.getX());
        assertEquals(y, hero.getY());
    }

    @Test
    public void aPortraitGameStartedInLandscapeStaysPortrait() throws Exception {
        // the sample config with a 320x480 design size, in the data root, which comes before the asset
        AssetPath.init(Robolectric.buildActivity(Game.class).get());
        File config = AssetPath.dataFileOf(AssetPath.words[0]);
        // The config's first two shorts are overwritten with 320 and 480, big-endian by
        // ByteBuffer's default, and the result is written to the data file.
        ByteBuffer data = ByteBuffer.wrap(AssetPath.readAssetBytes(AssetPath.words[0])).putShort(0, (short) 320);
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), data.putShort(2, (short) 480).array());
        runner = new GameRunner(null, null);
        // Deleted right after the runner is built, since the orientation is already settled at
        // that point.
        config.delete();
        // Gdx.app is the activity itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ((Activity) Gdx.app).getRequestedOrientation());
        // the scene's load thread ends before the game is disposed
        assertTrue(runUntil(() -> runner.scriptLog().contains("scene 0 ready")));
    }

    @Test
    public void backThroughTheActivityHidesTheTopFormAndTheActivityStays() {
        runner = new GameRunner(null, null);
        App engine = runner.getEngine();
        assertTrue("the welcome message is on top",
                runUntil(() -> engine.getUIAddin().getTopForm() != engine.getGameForm()));
        Activity game = (Activity) Gdx.app;
        // Back is dispatched to the activity, not to the libGDX view, and the frame after it lets
        // the engine act on it.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        runner.frame();
        assertSame(engine.getGameForm(), engine.getUIAddin().getTopForm());
        // The top form is the game form again, and the activity does not finish.
        assertFalse(game.isFinishing());
    }
}
