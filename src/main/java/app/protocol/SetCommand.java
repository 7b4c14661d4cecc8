/*
 * Writes a value into a unit through setValueAt, with the place given either directly or through
 * the unit's registers.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class SetCommand extends Command {

    private short unitId;
    private byte mode;
    private short paramA;
    private short paramB;
    private boolean isIndirect;
    private int valueRef;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        mode = in.readByte();
        paramA = in.readShort();
        paramB = in.readShort();
        isIndirect = in.readBoolean();
        valueRef = in.readInt();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // As SetValueAction: the value is the unit's register at valueRef when isIndirect is set; mode 1
        // takes the two places from the unit's registers too.
        int val = isIndirect ? unit.registers[valueRef] : valueRef;
        switch (mode) {
            case 0:
                unit.setValueAt(paramA, paramB, val);
                break;
            case 1:
                // Register values are cast to short, so values outside the short range wrap. With
                // registers[paramA] 3 and registers[paramB] 7, the call is setValueAt(3, 7, val).
                // Modes other than 0 and 1 write nothing.
                unit.setValueAt((short) unit.registers[paramA], (short) unit.registers[paramB], val);
                break;
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
