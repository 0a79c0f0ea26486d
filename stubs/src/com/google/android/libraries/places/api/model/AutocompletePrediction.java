/*
 * Stand-in for the Google Places SDK's autocomplete prediction, which no registry here serves: one
 * suggested place as its full text, with the part that matched the query.
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {

    private final String fullText;
    private final String matchedText;

    private AutocompletePrediction(String fullText, String matchedText) {
        this.fullText = fullText;
        this.matchedText = matchedText;
    }

    /**
     * A prediction reading fullText, in which each occurrence of matchedText (any case) is the match.
     */
    public static AutocompletePrediction newInstance(String fullText, String matchedText) {
        return new AutocompletePrediction(fullText == null ? "" : fullText, matchedText);
    }

    /**
     * The full text; with a style, the matched parts carry a copy of it, and with null it is plain.
     */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle == null || matchedText == null || matchedText.isEmpty()) {
            return text;
        }
        // Matches come from a case-insensitive search for every occurrence of matchedText. In the
        // Places SDK, the matched ranges are given with the prediction instead.
        String haystack = fullText.toLowerCase(Locale.ROOT);
        String needle = matchedText.toLowerCase(Locale.ROOT);
        int from = 0;
        int at;
        while ((at = haystack.indexOf(needle, from)) >= 0) {
            text.setSpan(CharacterStyle.wrap(matchStyle), at, at + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = at + needle.length();
        }
        return text;
    }

    @Override
    public String toString() {
        return fullText;
    }
}
