/*
 * Input filter that keeps an inserted chunk only when it is wholly ASCII letters and digits;
 * otherwise it returns an empty string, so nothing is inserted.
 */
package com.cydanex.hgrcwandroid.filter

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class ChineseFilter : InputFilter {

    val pattern: Pattern = Pattern.compile("^[A-Za-z0-9]+$", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return if (!pattern.matcher(source).find()) "" else source
    }
}
