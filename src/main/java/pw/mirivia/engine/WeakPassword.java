/*
 * A password is weak if its lower-cased form is in a fixed set, or if it has more than one
 * character and its characters are all equal or each char code differs from the previous one by
 * exactly +1 or -1; each scan stops at the first mismatch.
 */
package pw.mirivia.engine;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Rejects passwords that are easy to guess: common passwords (any letter case), one character
 * repeated ("aaaa", "1111") and straight runs of consecutive characters ("1234", "abcd", "4321").
 */
public final class WeakPassword {
    private static final Set<String> COMMON = new HashSet<String>(Arrays.asList(
            "password", "password1", "passw0rd", "qwerty", "qwerty123", "qwertyuiop", "asdfgh",
            "asdfghjkl", "zxcvbn", "zxcvbnm", "1q2w3e", "1q2w3e4r", "1q2w3e4r5t", "1qaz2wsx",
            "qazwsx", "abc123", "123abc", "iloveyou", "letmein", "welcome", "admin", "login",
            "monkey", "dragon", "master", "football", "superman", "sunshine", "princess", "111222",
            "112233", "121212", "123123", "123321", "654321", "666666", "696969", "7777777",
            "mirivia", "agario", "parol", "privet", "ytrewq", "qwe123", "pass"));
    
    private WeakPassword() {
    }
    
    /**
     * Returns true when the password is weak.
     */
    public static boolean check(String password) {
        // Locale.ROOT keeps lower-casing the same on every device language, so "QWERTY" matches
        // "qwerty".
        if (COMMON.contains(password.toLowerCase(Locale.ROOT))) {
            return true;
        }
        // Without the length guard, "" and any single character would pass every scan and count as
        // weak.
        return password.length() > 1 && (isRepeated(password) || isRun(password, 1) || isRun(password, -1));
    }
    
    private static boolean isRepeated(String password) {
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) != password.charAt(0)) {
                return false;
            }
        }
        return true;
    }
    
    private static boolean isRun(String password, int step) {
        for (int i = 1; i < password.length(); i++) {
            // Steps are char-code differences: "abcd" gives 1 each time, "4321" gives -1, and
            // "1357" fails at its first step of 2.
            if (password.charAt(i) - password.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }
}
