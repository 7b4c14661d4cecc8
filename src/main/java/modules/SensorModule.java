/*
 * prepare is empty, so only the inherited scene drawing runs.
 */
package modules;

/**
 * State 3: the scene is drawn and stands still; scripts switch to it and back.
 */
public class SensorModule extends Module {

    @Override
    public void prepare() {
    }
}
