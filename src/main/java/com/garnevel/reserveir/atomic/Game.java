package com.garnevel.reserveir.atomic;

import com.garnevel.reservoir.head.Application;

import app.render.Renderer;

import engine.App;

/**
 * Every handler dereferences lib without a null check, so no callback may arrive after dispose.
 */
public class Game extends Application {

	private App lib;

	/**
	 * The Application constructor calls this, so lib must keep no field initializer; one would run
	 * afterwards and overwrite what is set here.
	 */
	@Override
	public void initGame() {
		lib = App.getInstance();
		lib.init(this);
	}

	@Override
	public void onDragRect(float x, float y, float width, float height) {
		lib.dragRect(x, y, width, height);
	}

	public void onKeyDown(int keycode) {
		lib.keyPressed(keycode);
	}

	public void onKeyUp(int keycode) {
		lib.keyReleased(keycode);
	}

	public void onTouchDown(float x, float y, int pointer) {
		lib.touchDown(x, y, pointer);
	}

	public void onTouchDragged(float x, float y) {
		lib.touchDragged(x, y);

	}

	/**
	 * Exceptions thrown by the bridge reach the caller unchanged.
	 */
	public final Object invokeFunctionForThirdparty(String key, Object... values) throws Exception {
		return lib.getBridge().invoke(key, values);
	}

	public void onTouchUp(int x, int y, int width, int height) {
		// super rescales the stage from x/width and y/height before lib sees the event.
		super.onTouchUp(x, y, width, height);
		lib.touchUp(x, y, width, height);
	}

	@Override
	public void onTransform(float first, float second, float third, float fourth, float fifth, float sixth, float seventh, float eighth) {
		lib.transform(first, second, third, fourth, fifth, sixth, seventh, eighth);
	}

	@Override
	public void onTap(float first, float second, int third, int fourth) {
		lib.tap(first, second, third, fourth);
	}

	@Override
	public void pauseGame() {
		lib.pause();
	}

	@Override
	public void onResize(int width, int height) {
		super.onResize(width, height);
		lib.resize(width, height);
	}

	@Override
	public void onEvent(Renderer event) {
		lib.handleEvent(event);
	}

	public void onKeyTyped(int first, int second, int third) {
		lib.keyTyped(first, second, third);
	}

	@Override
	public void onFling(int first, int second, int third) {
		lib.fling(first, second, third);
	}

	@Override
	public void onDoubleTap(int first, int second, int third) {
		lib.doubleTap(first, second, third);
	}

	/**
	 * Dispose of any resources here.
	 */
	@Override
	public void dispose() {
		lib.dispose();
		lib = null;
	}

	@Override
	public void onScroll(float first, float second) {
		lib.scroll(first, second);
	}

}
