/*
 * A disposable resource that reports its pixel width and height.
 */
package app.render;

import resources.Disposable;

public abstract interface Sizable extends Disposable {
	public abstract int getHeight();
	public abstract int getWidth();
}
