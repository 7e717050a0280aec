/*
 * Checks account emails and passwords with two anchored regular expressions; a null input is
 * rejected before matching.
 */
package com.priteren.smart.scales.utils;

import java.util.regex.Pattern;

/**
 * The rules for account emails and passwords.
 */
public final class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private EmailValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
