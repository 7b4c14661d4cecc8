/*
 * Hashes a byte array with MD5 and spells the 16-byte digest as 32 hex characters.
 */
package util;

import java.security.MessageDigest;

public final class Checksum {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of the MD5 digest.
     */
    public static String md5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The & 15 undoes sign extension: byte 0xA7 gives 'a' then '7'.
            out[i * 2] = HEX[(digest[i] >> 4) & 15];
            out[i * 2 + 1] = HEX[digest[i] & 15];
        }
        return new String(out);
    }
}
