/*
 * Plays audio through libGDX, wrapping either a fully loaded Sound or a streamed Music behind
 * Playback. The create methods take a local file under AssetPath.getDataRoot, or else the bundled
 * asset under AssetPath.prefixes[0]. They apply the global volume and register the player in a
 * shared table. The static methods act on every registered player, and close removes a single one.
 * Each player holds a Sound or a Music, never both, and each instance method branches on which one
 * is set.
 */
package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class SoundPlayer implements Playback
{	
	/**
	 * Keys are the live players and values their unprefixed file names. Only the create methods
	 * add entries; close removes one and disposeAll clears them all.
	 */
	private static Hashtable<Playback, String> activePlayers = new Hashtable<Playback, String>();
	/**
	 * A fraction derived from a percentage: setGlobalVolume(50) stores 0.5f. It is applied at
	 * creation and whenever a Sound starts.
	 */
	static private float globalVolume = 1;
	/**
	 * A Sound-backed player starts only while absent from this list. Only clearQueue empties it,
	 * so later start calls do nothing until then.
	 */
	static private List<Playback> queued = new ArrayList<Playback>();	
		
	private Music music;		
	private Sound sound;	
	private long handle;
	private boolean paused;
	private boolean looping;
		
	public static void clearQueue()
	{
		queued.clear();
	}
	
	public static void pauseAll()
	{
		Enumeration<Playback> e = activePlayers.keys(); 
		while(e.hasMoreElements())
		{
			Playback player = e.nextElement();
			player.pause();
		}		
	}
	
	static public void resumeAll()
	{
		Enumeration<Playback> e = activePlayers.keys(); 
		while(e.hasMoreElements())
		{
			Playback player = e.nextElement();
			player.resume();
		}
	}
	
	public static void setGlobalVolume(int percent)
	{
		globalVolume = (float)percent / 100.0f;
		Enumeration<Playback> e = activePlayers.keys(); 
		while(e.hasMoreElements())
		{
			Playback player = e.nextElement();
			player.setVolume(globalVolume);
		}		
	}
	
	public static void disposeAll()
	{
		Enumeration<Playback> e = activePlayers.keys(); 
		while(e.hasMoreElements())
		{
			// The cast holds because only createBuffered and createStreamed add entries, and both
			// add SoundPlayer instances.
			SoundPlayer player = (SoundPlayer)e.nextElement();
			
			if(player.sound != null)
			{
				player.sound.dispose();
				player.sound = null;
			}
			else
			{
				player.music.dispose();
				player.music = null;				
			}
		}
		activePlayers.clear();
	}
	
	public static Playback create(StringBuilder filename, byte type)
	{
		Playback player = null;
		
		// Type 0 makes a Sound loaded whole and type 1 a streamed Music. Any other type returns
		// null.
		switch(type)
		{
			case 0:
				player = createBuffered(filename);
				break;
				
			case 1:
				player = createStreamed(filename);
				break;
				
			default:
				break;
		}
		return player;
	}
	
	public static Playback createBuffered(StringBuilder filename)
	{
		SoundPlayer player = new SoundPlayer();				
		String name = filename.toString();
		
		FileHandle file = Gdx.files.absolute(AssetPath.getDataRoot() + name);
				
		// fall back to the bundled asset when there is no local copy
		if(!file.exists())
		{
			// This changes the caller's builder, which afterwards holds prefixes[0] + name. The
			// table still records the unprefixed name read above.
			filename.insert(0, AssetPath.prefixes[0]);
			file = Gdx.files.internal(filename.toString());
		}
		player.sound = Gdx.audio.newSound(file);
		
		player.setVolume(globalVolume);
		
		SoundPlayer.activePlayers.put(player, name);
		return player;
	}			
	
	public static Playback createStreamed(StringBuilder filename)
	{
		SoundPlayer player = new SoundPlayer();			
		String name = filename.toString();
		
		FileHandle file = Gdx.files.absolute(AssetPath.getDataRoot() + name);
		
		// fall back to the bundled asset when there is no local copy
		if(!file.exists())
		{
			filename.insert(0, AssetPath.prefixes[0]);
			file = Gdx.files.internal(filename.toString());
		}
		player.music = Gdx.audio.newMusic(file);
		
		player.setVolume(globalVolume);
		
		SoundPlayer.activePlayers.put(player, name);
		return player;		
	}
	
	@Override
	public boolean isPlaying() 
	{
		// A Sound offers no playing state here, so a Sound-backed player always reports false.
		if(sound != null)
			return false;
		else
		{			
			return music.isPlaying();
		}
	}

	@Override
	public void close()
	{
		if(sound != null)
		{
			sound.dispose();
			sound = null;				
		}
		else
		{			
			this.music.dispose();
			this.music = null;
		}		
		// Removing the player keeps pauseAll and the other static methods from reaching a disposed
		// player.
		activePlayers.remove(this);
	}

	@Override
	public void pause()
	{
		// Only Music-backed players pause. The flag lets resume restart only players that pause
		// itself stopped.
		if(music != null && music.isPlaying())
		{
			music.pause();
			paused = true;			
		}
	}

	@Override
	public void resume()
	{
		if(music != null && paused)
		{
			music.play();
			paused = false;
		}
	}

	@Override
	public void setLoopCount(int repeats)
	{
		// Only -1 means repeat forever; any other count plays once. The flag is kept so start can
		// choose loop or play for a Sound.
		looping = (repeats == -1);		
		if(this.music != null)
			music.setLooping(looping);
	}
	
	@Override
	public void setVolume(float volume)
	{
		// A Sound's volume is set on the handle of its last play or loop, which is 0 before the
		// first start.
		if(music != null)
			music.setVolume(volume);
		else
			sound.setVolume(handle, volume);
	}

	@Override
	public void start()
	{
		if(sound != null)
		{
			if(queued.contains(this) == false)
			{
				queued.add(this);
				// The handle returned is stored so that stop and setVolume act on this playback.
				if(looping)
					handle = sound.loop(globalVolume);
				else
					handle = sound.play(globalVolume);			
			}
		}
		else
		{
			music.play();
		}
	}

	@Override
	public void stop()
	{		
		if(sound != null)
		{			
			sound.stop(handle);
		}
		else
		{					
			music.stop();
			// Clearing paused keeps a later resumeAll from restarting a track that was stopped.
			paused = false;
		}
	}
}
