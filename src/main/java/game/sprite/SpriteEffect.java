/*
 * Only holds the SpriteData it is given; dispose drops that reference and frees nothing itself.
 */
package game.sprite;

import resources.Disposable;

/**
 * The sprite file of a unit's bar effect: AbstractSkillUnit makes one when its bar template names
 * an effect and hands it to the template's draw calls, which draw the template's own frames.
 */
public class SpriteEffect implements Disposable
{
    private SpriteData data;

    public SpriteEffect( SpriteData data ) {
        this.data = data;
    }

    @Override
    public void dispose() {
        // The SpriteData itself is not disposed here.
        data = null;
    }
}
