/*
 * No per-frame logic; only the inherited scene drawing runs.
 */
package modules;

/**
 * State 2: the scene is drawn and stands still; scripts switch to it and back.
 */
public class ScriptModule extends Module {

    @Override
    public void prepare() {
    }
}
