/*
 * Holds the key string AssetPath reads; with this value characters 8 to 24 are "strings/table.db".
 */
package util;

/**
 * The application key. AssetPath takes characters 8 to 24 of it as the name of the string-table
 * asset, so the key is at least 24 characters long.
 */
public final class AppKey {
    public static String value = "reserve:strings/table.db";

    private AppKey() {
    }
}
