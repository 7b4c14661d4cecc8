/*
 * Writes a sixteen-byte file named hit.ogg under the data root and loads a GameData asset whose
 * ten record tables are empty and whose sound table lists that file. It then checks that the
 * opened sound reaches the Android SoundPool behind Gdx.audio. Next it installs the same data as
 * the App's gameDataAddin and runs a MusicCommand. The music that command opens must stop when
 * SoundPlayer pauses everything. tearDown clears SoundPlayer's static players and queue so no
 * playback carries into the next test.
 */
package data.item;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import android.media.SoundPool;
import app.protocol.MusicCommand;
import app.render.AssetPath;
import app.render.Playback;
import app.render.SoundPlayer;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.garnevel.reserveir.atomic.Game;
import engine.App;
import gl.ShadowAndroidGraphics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GameDataSoundTest {

	@After
	public void tearDown() {
		// SoundPlayer keeps its players and queue statically, so both are emptied after every
		// test.
		SoundPlayer.disposeAll();
		SoundPlayer.clearQueue();
	}

	@Test
	public void aSoundOpenedByIdPlaysThroughSoundPlayer() throws Exception {
		final Game game = Robolectric.buildActivity(Game.class).get();
		// AssetPath must be initialised before getDataRoot is asked for the folder below.
		// initializeForView creates the Gdx.audio whose pool is inspected later.
		AssetPath.init(game);
		game.initializeForView(new ApplicationAdapter() {});

		final File file = new File(AssetPath.getDataRoot(), "hit.ogg");
		file.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// The assertion checks only which path was played, so the contents are plain zeros.
			fos.write(new byte[16]);
		}

		// ten empty record tables, then the sound table
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < 10; i++) {
			out.writeShort(0);
		}
		// The count 1 and one UTF name make "hit.ogg" sound 0, which openSound asks for below.
		out.writeShort(1);
		out.writeUTF("hit.ogg");
		final GameData data = new GameData();
		data.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		final Playback clip = data.openSound((short) 0, 0);
		clip.start();

		// soundPool is a private field of the audio backend, so it is read by reflection.
		final SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		assertTrue(shadowOf(pool).wasPathPlayed(file.getPath()));

		// the music command (9) opens its sound as music, which pauses with the game
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The command looks its sound up through the App, so the data loaded above is put where it
		// will find it.
		ReflectionHelpers.setField(App.getInstance(), "gameDataAddin", data);
		final MusicCommand command = new MusicCommand();
		command.read(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0})));
		command.execute(null);
		// The command keeps the playback it started in its static music field.
		final Playback music = ReflectionHelpers.getStaticField(MusicCommand.class, "music");
		assertTrue(music.isPlaying());
		SoundPlayer.pauseAll();
		assertFalse(music.isPlaying());
	}
}
