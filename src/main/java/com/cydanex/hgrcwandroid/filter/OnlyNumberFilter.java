/*
 * InputFilter that passes only ASCII digits.
 */
package com.cydanex.hgrcwandroid.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the digits 0-9 of typed or pasted text.
 */
public class OnlyNumberFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Collects the digits kept from the source range; for example, "a1b2" becomes "12".
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else {
                changed = true;
            }
        }
        // Returns null when every character is a digit, which leaves the source as typed;
        // otherwise returns just the digits, possibly the empty string.
        return changed ? sb.toString() : null;
    }
}
