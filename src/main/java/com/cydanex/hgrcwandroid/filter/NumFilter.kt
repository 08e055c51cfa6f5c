/*
 * Input filter that scans the inserted chunk for digits and returns it unchanged unless a digit
 * search starting at index 8 or later still finds one, in which case every digit is stripped.
 */
package com.cydanex.hgrcwandroid.filter

import android.text.InputFilter
import android.text.Spanned

import com.cydanex.hgrcwandroid.util.MyLog

import java.util.regex.Pattern

class NumFilter : InputFilter {

    val pattern: Pattern = Pattern.compile("[0-9]", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var digitis = 0
        val matcher = pattern.matcher(source)
        var begin = 0
        while (matcher.find(begin)) {
            digitis++
            val matchStart = matcher.start()
            // begin is the index after the previous match, not the digit count: "12345678a9" is
            // searched from 8, finds '9', and returns "a".
            if (begin >= 8) {
                if (matcher.find(begin)) {
                    return matcher.replaceAll("")
                }
            }
            begin = matchStart + 1

        }
        MyLog.Log("$digitis-$begin")
        return source
    }
}
