package core;

/**
 * One entry of a dialog's list, handed to click handlers with its index and text.
 */
public class ListEntry {
    private int index;
    private String text;

    public ListEntry(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
