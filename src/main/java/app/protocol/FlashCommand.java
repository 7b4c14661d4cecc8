/*
 * Script command that sets the scene's X strength effect from one short given in hundredths. For
 * negative values it also disables the scratch buffer.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import engine.GameEngine;
import scene.GameScene;

public class FlashCommand extends Command {

    private short strength;

    @Override
    public void read(DataInputStream in) throws Exception {
        strength = in.readShort();
    }

    @Override
    public byte execute(Context context) {
        GameEngine engine = App.getEngine();
        GameScene scene = engine.getRenderAddin();
        // As FlashAction: the second buffer's effect is set to strength (hundredths) at the screen
        // centre; a negative strength stops it.
        scene.applyStrengthX(engine.getVirtualWidth() >> 1, engine.getVirtualHeight() >> 1, strength / 100.0F);
        if (strength < 0 && scene.scratchBuffer != null) {
            scene.scratchBuffer.setEnabled(false);
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
