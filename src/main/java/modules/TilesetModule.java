/*
 * prepare is empty; the inherited scene drawing is all that runs.
 */
package modules;

/**
 * State 7: the scene is drawn and stands still; scripts switch to it and back.
 */
public class TilesetModule extends Module {

    @Override
    public void prepare() {
    }
}
