/*
 * Declares the base type for anything placed in the world, which reports an integer position
 * through getX and getY.
 */
package world;

/**
 * Anything placed in the world at a position: map objects and game objects.
 */
public abstract class WorldObject {

	public abstract int getX();

	public abstract int getY();
}
