package com.cydanex.hgrcwandroid.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (surrogate pairs and the common symbol ranges) from typed or pasted text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isEmojiChar(c)) {
                if (sb == null) {
                    sb = new StringBuilder(source.subSequence(start, i));
                }
            } else if (sb != null) {
                sb.append(c);
            }
        }
        // null keeps the source as typed
        return sb == null ? null : sb.toString();
    }

    private static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)   // misc symbols, dingbats
                || (c >= 0x2B00 && c <= 0x2BFF)   // arrows, stars
                || c == 0x200D                    // zero width joiner
                || (c >= 0xFE00 && c <= 0xFE0F)   // variation selectors
                || c == 0x20E3;                   // combining keycap
    }
}
