/*
 * Title-cases the first character of each word, where words are split by the given delimiter
 * characters or, when none are passed, by whitespace. All other characters are left as they are.
 */
package app.utils;

import android.text.TextUtils;

public class StringCapitalizer {
    public static String capitalizeWords(String text, char... delimiters) {
        // A null array maps to -1, so it passes the check and selects whitespace mode. An empty
        // array returns the text unchanged.
        int delimLen = (delimiters == null ? -1 : delimiters.length);
        if (TextUtils.isEmpty(text) || delimLen == 0) {
            return text;
        }
        char[] buffer = text.toCharArray();
        boolean capitalizeNext = true;
        // With '-' as the delimiter, "hello big-world" becomes "Hello big-World". In whitespace
        // mode it becomes "Hello Big-world".
        for (int i = 0; i < buffer.length; i++) {
            char ch = buffer[i];
            if (isDelimiter(ch, delimiters)) {
                capitalizeNext = true;
            } else if (capitalizeNext) {
                buffer[i] = Character.toTitleCase(ch);
                capitalizeNext = false;
            }
        }
        return new String(buffer);
    }

    private static boolean isDelimiter(char ch, char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        }
        for (char delimiter : delimiters) {
            if (ch == delimiter) {
                return true;
            }
        }
        return false;
    }

    public static String capitalizeWords(String text) {
        // The null is taken as the varargs array itself, which selects whitespace splitting.
        return capitalizeWords(text, null);
    }

}
