/*
 * Abstract base for sprite assets that adds no members to Resource.
 */
package game.sprite;

public abstract class Asset extends Resource
{
    public Asset() {
        super();
    }
}
