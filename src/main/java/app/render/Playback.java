/*
 * Common controls for one audio player, implemented by SoundPlayer over buffered or streamed
 * audio.
 */
package app.render;

public interface Playback
{
	public boolean isPlaying();
	public void close();
	public void pause();
	public void resume();
	public void setLoopCount(int loop);
	public void setVolume(float volume);
	public void start();
	public void stop();
}
