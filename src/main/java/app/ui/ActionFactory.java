package app.ui;

import app.render.Renderer;
import game.sprite.Animation;
import game.sprite.SpriteControl;

/**
 * Creates Animation and SpriteControl instances; isLoaded reports whether the factory is loaded.
 */
public interface ActionFactory {
  boolean isLoaded();
  // Create a new Animation
  Animation createAction(Renderer gfx, PlaybackState state, int node, int texture, float scaleX, float scaleY);
  // Create a new SpriteControl
  SpriteControl createControl();
}
