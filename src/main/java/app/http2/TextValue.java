/*
 * Wraps a single string made through the static factory of and read back through getValue; no
 * method changes it afterwards.
 */
package app.http2;

public final class TextValue {
    private String value;

    private TextValue(String value) {
        this.value = value;
    }

    public static TextValue of(String value) {
        return new TextValue(value);
    }

    public String getValue() {
        return value;
    }
}
