/*
 * Save-slot record holding a file name, a label, notes and one more string, stored by
 * PersistentStore with the extension ".a4". read and write handle the four strings in the same
 * order, so the stored layout is fileName, label, notes, extra. When checkLoaded finds no stored
 * data, the text fields are blanked and a new file name is built.
 */
package updater;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import storage.PersistentStore;

public class SaveProfile extends PersistentStore {
    private String fileName;
    private String label;
    private String notes = "";
    private String extra = "";

    private void resetSave(boolean isNew) {
        this.label = "";
        this.extra = "";
        this.notes = "";
        if (isNew) {
            // The name is the owner's save prefix, an underscore, then the archive record ID, so
            // prefix "slot" and ID 3 give "slot_3".
            this.fileName = owner.getSavePrefix() + "_" + archive.getGameArchiveRecordID();
        }
    }

    @Override
    public void read(DataInputStream input) throws Exception {
        this.fileName = input.readUTF();
        this.label = input.readUTF();
        this.notes = input.readUTF();
        this.extra = input.readUTF();
    }

    @Override
    public boolean checkLoaded() {
        boolean found = super.checkLoaded();
        if (!found) {
            this.resetSave(true);
        }
        return found;
    }

    public String getSaveName() {
        return this.fileName;
    }

    @Override
    public void write(DataOutputStream output) throws Exception {
        output.writeUTF(this.fileName);
        output.writeUTF(this.label);
        output.writeUTF(this.notes);
        output.writeUTF(this.extra);
    }

    @Override
    public void dispose() {
        // Base cleanup runs before the fields are nulled, and the getters return null afterwards.
        super.dispose();
        this.fileName = null;
        this.label = null;
        this.notes = null;
        this.extra = null;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        // Every label change is saved at once through the base class.
        this.label = label;
        this.save();
    }

    @Override
    protected String getExtension() {
        return ".a4";
    }
}
