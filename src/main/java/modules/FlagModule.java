/*
 * prepare does nothing, so each frame only the inherited scene drawing runs.
 */
package modules;

/**
 * State 4: the scene is drawn and stands still; scripts switch to it and back.
 */
public class FlagModule extends Module {

    @Override
    public void prepare() {
    }
}
