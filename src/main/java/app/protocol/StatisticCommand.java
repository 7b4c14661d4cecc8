/*
 * Reads a statistic name as modified UTF-8 and an int value, then passes both to the engine's
 * statisticalData with the value turned into its decimal string.
 */
package app.protocol;

import java.io.DataInputStream;

import command.Command;
import command.Context;
import engine.App;

public class StatisticCommand extends Command {

    private String statName;
    private int statValue;

    @Override
    public void read(DataInputStream in) throws Exception {
        statName = in.readUTF();
        statValue = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        App.getEngine().statisticalData(statName, String.valueOf(statValue));
        return 0;
    }

    public String toString() { return super.toString(); }
}
