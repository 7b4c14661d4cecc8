/*
 * Script command that puts a unit under a shader in a given mode, or removes its shader. The
 * record is a short, an int and a byte.
 */
package app.protocol;

import java.io.DataInputStream;

import app.pool.GameObject;
import command.Command;
import command.Context;

public class FadeTargetCommand extends Command {

    private short unitId;
    private int shaderIndex;
    private byte mode;

    @Override
    public void read(DataInputStream in) throws Exception {
        unitId = in.readShort();
        shaderIndex = in.readInt();
        mode = in.readByte();
    }

    @Override
    public byte execute(Context context) {
        GameObject unit = findUnit(((GameObject) context).getVariables(), unitId);
        // As FadeTargetAction: the unit fades with the shader; a negative mode shows it plainly again.
        if (mode >= 0) {
            unit.applyShader(shaderIndex, mode, true);
        } else {
            unit.setShader(-1);
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
