/*
 * An ActionFactory that can also build a unit's Animation from the renderer, playback state, skill
 * and attack flag.
 */
package app.pool;

import app.render.Renderer;
import app.ui.ActionFactory;
import app.ui.PlaybackState;
import game.sprite.Animation;

/**
 * Action factory that also builds the animation for a unit at x, y, starting at startTime.
 */
public interface UnitAnimationFactory extends ActionFactory {
	public Animation createUnit(Renderer renderer,PlaybackState currentState, int startTime, int skill, float x, float y, boolean attackable);
}
