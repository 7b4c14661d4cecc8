package forms;

import actors.ActorBase;
import app.render.Renderer;
import app.ui.MouseEvent;
import engine.GameEngine;
import ui.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI add-in (add-in 2): the shown forms, bottom first, and the pointer commands queued by the
 * engine's input methods. Each frame the commands go to the topmost form, a release only when its
 * press went there too, then every form is drawn.
 * Commands: 0 press, 1 release, 2 move (x, y and the move since the last); 6 (a pan gesture, which
 * the raw moves already carry) reaches no form.
 */
public class AssetPath extends ActorBase {
    private List<GameForm> forms = new ArrayList<GameForm>();
    private List<int[]> commands = new ArrayList<int[]>();
    // the form that the last press went to
    private GameForm pressed;
    private int screenWidth;
    private int screenHeight;

    public static DialogManager getDialogFactory() {
        return DialogManager.getInstance();
    }

    @Override
    public void applyAction(GameEngine engine) {
        screenWidth = engine.getVirtualWidth();
        screenHeight = engine.getVirtualHeight();
        register(this);
    }

    public void addCommand(int type, int x, int y, int deltaX, int deltaY, int time) {
        synchronized (commands) {
            commands.add(new int[]{type, x, y, deltaX, deltaY, time});
        }
    }

    public void show(GameForm form) {
        forms.remove(form);
        forms.add(form);
    }

    public void remove(GameForm form) {
        forms.remove(form);
    }

    public GameForm getTopForm() {
        return forms.isEmpty() ? null : forms.get(forms.size() - 1);
    }

    /**
     * The back key: hides the topmost form when another lies under it.
     */
    public void hide() {
        if (forms.size() > 1) {
            getTopForm().hide();
        }
    }

    public void draw(Renderer g, boolean clear) {
        runCommands();
        if (clear) {
            g.setMatrixMode(0xff000000);
            g.drawGradient(0, 0, screenWidth, screenHeight);
        }
        GameForm[] list = forms.toArray(new GameForm[forms.size()]);
        for (int i = 0; i < list.length; i++) {
            list[i].paint(g);
        }
    }

    private void runCommands() {
        int[][] pending;
        synchronized (commands) {
            pending = commands.toArray(new int[commands.size()][]);
            commands.clear();
        }
        for (int i = 0; i < pending.length; i++) {
            int[] c = pending[i];
            GameForm top = getTopForm();
            if (c[0] == 0) {
                pressed = top;
            }
            if (top != null && c[0] <= 2 && (c[0] != 1 || top == pressed)) {
                MouseEvent event = new MouseEvent();
                event.setEvent(c[1], c[2], c[3], c[4], c[0]);
                top.dispatch(event);
            }
        }
    }

    @Override
    public void dispose() {
        forms.clear();
        synchronized (commands) {
            commands.clear();
        }
    }
}
