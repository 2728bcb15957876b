package com.brimedor.utils;

import java.util.regex.Pattern;

/**
 * Both checks return true when the input is valid.
 */
public class RegexValidateUtil {

    /**
     * 6 to 16 letters, digits or underscores, e.g. "abc123".
     */
    public static boolean checkPassWork(String password) {
        // The null check comes first because Pattern.matches throws on null input.
        return password != null && Pattern.matches("^[A-Za-z0-9_]{6,16}$", password);
    }

    /**
     * An 11-digit mainland mobile number starting with 13-19, e.g. "13800138000".
     */
    public static boolean checkMobileNumber(String mobile) {
        // The second digit must be 3-9, so 12812345678 is refused.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
