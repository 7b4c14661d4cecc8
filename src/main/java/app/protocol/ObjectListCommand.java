/*
 * Decodes a list description (flags, id, duration, small numeric fields, a text looked up by index
 * and optional audio clips), then hands itself to state module 9 and switches to it. Getters
 * expose the decoded fields; dispose releases the clips and drops the text and array.
 */
package app.protocol;

import java.io.DataInputStream;

import audio.AudioClip;
import command.Command;
import command.Context;
import util.Ops;
import engine.App;
import engine.GameEngine;
import state.ListState;

public class ObjectListCommand extends Command {

    private short flags;

    private short id;
    private int duration;
    private byte type;
    private byte category;
    private short priority;
    private short extraCount;
    private short subCount;
    private String text;
    private short extra;
    private AudioClip[] items;

    @Override
    public void read(DataInputStream in) throws Exception {
        flags = in.readShort();

        id = in.readShort();
        duration = in.readInt();

        type = in.readByte();
        category = in.readByte();
        priority = in.readShort();
        extraCount = in.readShort();
        subCount = in.readShort();

        int textIndex = in.readInt();
        extra = in.readShort();

        // The text is resolved during read, so the engine must be available while decoding.
        text = App.getEngine().getText(textIndex);

        short count = in.readShort();

        // A count of zero or less leaves items null, so getItems can return null.
        if (count > 0) {
            items = new AudioClip[count];
            for (int i = 0; i < count; i++) {
                items[i] = new AudioClip();
                // Each clip reads its own bytes from the stream, so the clip data follows in
                // sequence and the loop order must match the wire order.
                items[i].load(in);
            }
        }
    }

    @Override
    public byte execute(Context context) {
        GameEngine engine = App.getEngine();
        ListState state = (ListState) engine.getModule(9);
        state.setList(this);

        // setList runs before switchState, so module 9 already holds this list when the switch
        // happens.
        engine.switchState(9);

        // flag bit 8 opens the dialog right away
        if (Ops.hasFlag(flags, 8)) {
            DialogHelper.show((byte) 1);
            // Returns 0 when the dialog was opened here and 1 otherwise.
            return 0;
        }

        return 1;
    }

    public int getDuration() {
        return duration;
    }

    public short getId() {
        return id;
    }

    public byte getType() {
        return type;
    }

    public short getExtra() {
        return extra;
    }

    public short getExtraCount() {
        return extraCount;
    }

    public byte getCategory() {
        return category;
    }

    public short getPriority() {
        return priority;
    }

    /**
     * isFlagOne, isFlagTwo and isFlagFour test the masks 1, 2 and 4 of flags, as execute tests 8.
     */
    public boolean isFlagOne() {
        return Ops.hasFlag(flags, 1);
    }

    public boolean isFlagTwo() {
        return Ops.hasFlag(flags, 2);
    }

    @Override
    public void dispose() {
        super.dispose();

        text = null;

        // The null check covers lists read without clips; each clip is released before its slot is
        // cleared.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i].release();
                items[i] = null;
            }
            items = null;
        }
    }

    public String getText() {
        return text;
    }

    public short getSubCount() {
        return subCount;
    }

    public AudioClip[] getItems() {
        return items;
    }

    public String toString() {
        return super.toString();
    }

    public boolean isFlagFour() {
        return Ops.hasFlag(flags, 4);
    }
}
