/*
 * Declares the sizing, scaling and text-measuring operations of a drawable font, with disposal
 * from Disposable.
 */
package app.render;

import resources.Disposable;

public abstract interface Font extends Disposable {
	public abstract void translate(float offsetX, float offsetY);
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract void setSize(int size);
	public abstract int measureWidth(CharSequence text);
}
