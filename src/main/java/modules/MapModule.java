/*
 * prepare is empty; only the inherited scene drawing runs each frame.
 */
package modules;

/**
 * State 5: the scene is drawn and stands still; scripts switch to it and back.
 */
public class MapModule extends Module {

    @Override
    public void prepare() {
    }
}
