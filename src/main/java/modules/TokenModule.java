/*
 * No logic of its own per frame; only the inherited scene drawing runs.
 */
package modules;

/**
 * State 8: the scene is drawn and stands still; scripts switch to it and back.
 */
public class TokenModule extends Module {

    @Override
    public void prepare() {
    }
}
