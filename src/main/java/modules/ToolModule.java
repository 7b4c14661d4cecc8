/*
 * prepare does nothing; each frame just draws the scene as inherited.
 */
package modules;

/**
 * State 6: the scene is drawn and stands still; scripts switch to it and back.
 */
public class ToolModule extends Module {

    @Override
    public void prepare() {
    }
}
