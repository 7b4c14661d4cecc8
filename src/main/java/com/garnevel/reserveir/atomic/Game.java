/*
 * Forwards each input, lifecycle and bridge callback that Application declares to the App
 * singleton held in lib, and adds no logic of its own. Application's constructor calls initGame,
 * which fetches the singleton and passes this activity to its init. Because lib has no
 * initializer, the value set during super construction is kept. onTouchUp and onResize first let
 * Application rescale the stage or store the size, then forward.
 */
package com.garnevel.reserveir.atomic;

import com.garnevel.reservoir.head.Application;

import app.render.Renderer;

import engine.App;

public class Game extends Application {

	private App lib;

	@Override
	public void initGame() {
		lib = App.getInstance();
		lib.init(this);
	}

	@Override
	public void onDragRect(float x, float y, float deltaX, float deltaY) {
		lib.dragRect(x, y, deltaX, deltaY);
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

	public final Object invokeFunctionForThirdparty(String key, Object... values) throws Exception {
		// Exceptions thrown by the bridge reach the caller unchanged.
		return lib.getBridge().invoke(key, values);
	}

	public void onTouchUp(int width, int height, int designWidth, int designHeight) {
		// super rescales the stage from the screen and design sizes before lib sees them.
		super.onTouchUp(width, height, designWidth, designHeight);
		lib.touchUp(width, height, designWidth, designHeight);
	}

	@Override
	public void onTransform(float initialX1, float initialY1, float initialX2, float initialY2, float x1, float y1, float x2, float y2) {
		lib.transform(initialX1, initialY1, initialX2, initialY2, x1, y1, x2, y2);
	}

	@Override
	public void onTap(float x, float y, int count, int button) {
		lib.tap(x, y, count, button);
	}

	@Override
	public void pauseGame() {
		lib.pause();
	}

	@Override
	public void onResize(int width, int height) {
		super.onResize(width, height);
		// Storing the size first means getWidth and getHeight already report it while lib resizes.
		lib.resize(width, height);
	}

	@Override
	public void onEvent(Renderer renderer) {
		lib.handleEvent(renderer);
	}

	public void onKeyTyped(int x, int y, int pointer) {
		lib.keyTyped(x, y, pointer);
	}

	@Override
	public void onFling(int x, int y, int pointer) {
		lib.fling(x, y, pointer);
	}

	@Override
	public void onDoubleTap(int x, int y, int pointer) {
		lib.doubleTap(x, y, pointer);
	}

	/**
	 * Dispose of any resources here.
	 */
	@Override
	public void dispose() {
		lib.dispose();
		// Every forwarding method dereferences lib, so none may run after dispose.
		lib = null;
	}

	@Override
	public void onScroll(float amountX, float amountY) {
		lib.scroll(amountX, amountY);
	}

}
