/*
 * Read-only view over a flat array of alternating header names and values, accessed by pair index.
 */
package app.http2;

public final class Headers {
    /**
     * Pair i has its name at index 2i and its value at 2i+1, so size is length/2 and an odd
     * trailing entry is never reached.
     */
    private final String [] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public String name(int i) {
        return namesAndValues[i * 2];

    }

    public int size() {

        return namesAndValues.length / 2;

    }

    public String value(int i) {
        return namesAndValues[i * 2 + 1];

    }
}
