/*
 * Routes raw libGDX input to the Application. Key presses and releases go straight through. Each
 * touch event is first handled by the InputAdapter base class, which was built with the
 * GameListener, and then forwarded to an Application callback. Scroll and mouse-move events are
 * declined by returning false.
 */
package app.view;

import com.badlogic.gdx.Input;
import com.garnevel.reservoir.head.Application;

import input.InputAdapter;

public class GameInputAdapter extends InputAdapter {
    private Application application;

    public GameInputAdapter(Application application, GameListener listener) {
        super(listener);
        this.application = application;
    }

    @Override
    public boolean keyDown(int keyCode) {
        // The BACK key pauses the game instead of reaching onKeyDown; GameListener.create asks
        // libGDX to catch BACK, so this branch receives it.
        if(keyCode==Input.Keys.BACK) {
            application.pauseGame();
        } else {
            application.onKeyDown(keyCode);
        }
        return true;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        application.onKeyUp(keyCode);
        return true;
    }

    @Override
    public boolean mouseMoved(int mouseX, int mouseY) {
        return false;
    }

    @Override
    public boolean touchDown(int touchX, int touchY, int inputId, int button) {
        // The base adapter handles each touch before the Application callback runs.
        super.touchDown(touchX, touchY, inputId, button);
        application.onKeyTyped(touchX, touchY, inputId);
        return true;
    }

    @Override
    public boolean touchDragged(int touchX, int touchY, int inputId) {
        super.touchDragged(touchX, touchY, inputId);
        application.onFling(touchX, touchY, inputId);
        return true;
    }

    @Override
    public boolean touchUp(int touchX, int touchY, int inputId, int button) {
        super.touchUp(touchX, touchY, inputId, button);
        application.onDoubleTap(touchX, touchY, inputId);
        return true;
    }
}
