/*
 * Builds 32-character tokens from ASCII letters and digits, drawing each character independently
 * from SecureRandom.
 */
package app.utils;

import java.security.SecureRandom;

public class RandomStrings {
    public static String randomAlphanumeric() {

        // Create a secure random number generator
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(32);

        int length = 32;

        for (int i = 0; i < length; i++) {
            String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            // nextInt(62) returns a uniform index from 0 to 61, so every symbol is equally likely.
            int randomCharIndex = random.nextInt(chars.length());
            sb.append(chars.charAt(randomCharIndex));
        }
        return sb.toString();
    }
}
