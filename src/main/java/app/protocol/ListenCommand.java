/*
 * Binds a script function name to one engine event source, chosen by a kind byte from the stream.
 * The binding is made when the command runs, not when it is read.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;
import engine.GameEngine;

public class ListenCommand extends Command {

    private byte kind;
    /**
     * Read for every kind, but passed on only for kind 0.
     */
    private int sensorType;
    private String function;

    @Override
    public void read(DataInputStream in) throws Exception {
        kind = in.readByte();
        sensorType = in.readInt();
        function = in.readUTF();
    }

    @Override
    public byte execute(Context context) {
        GameEngine engine = App.getEngine();
        // The script function is bound to a sensor (0), to UI updates (1) or to charge results (2).
        switch (kind) {
            case 0:
                engine.setSensorEventListener(sensorType, function);
                break;
            case 1:
                engine.setJsNotifyUpdateUIEventHandler(function);
                break;
            case 2:
                engine.setJsChargeCallback(function);
                break;
        }
        // A kind other than 0, 1 or 2 binds nothing, and the command still returns 0.
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
