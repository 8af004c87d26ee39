/*
 * Builds a string of the given length by drawing each character uniformly and independently from
 * the 62 letters and digits with a SecureRandom; length 0 gives an empty string.
 */
package pw.mirivia.engine;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits, e.g. a proposed password.
 */
public final class RandomString {
    private static final String SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    
    private RandomString() {
    }
    
    public static String get(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61, so every index is in range.
            sb.append(SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length())));
        }
        return sb.toString();
    }
}
