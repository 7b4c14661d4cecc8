/*
 * Holds the SpriteBank a sprite resource was read with, set after construction, and leaves freeing
 * to each subclass's dispose.
 */
package game.sprite;

import resources.Disposable;

/**
 * Base of the sprite resources. Each one remembers the sprite bank it was read for (the
 * reference "font"), whose pages serve sprites that bring no palette of their own.
 */
public abstract class Resource implements Disposable
{
    private SpriteBank font;

    public void setFont( SpriteBank font ) {
        this.font = font;
    }

    public SpriteBank getFont() {
        return font;
    }

    @Override
    public abstract void dispose();
}
