/*
 * Abstract base for renderable, disposable add-ins whose subclasses supply their own disposal and
 * an action applied to a GameEngine.
 */
package actors;

import core.Addin;
import events.Renderable;
import engine.GameEngine;
import resources.Disposable;

public abstract class ActorBase extends Addin implements Renderable, Disposable
{


	@Override
	public abstract void dispose();


	public abstract void applyAction(GameEngine engine);
	

}
