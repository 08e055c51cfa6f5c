/*
 * Input filter that accepts an inserted chunk only when all of it is ASCII letters, digits or
 * underscores.
 */
package com.cydanex.hgrcwandroid.filter

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

/**
 * 聊天不允许输入中文
 */
class ChatNoChineseFilter : InputFilter {

    val pattern: Pattern = Pattern.compile("^[A-Za-z0-9_]+$", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // The whole source is tested, so one disallowed character drops the entire insertion;
        // returning "" inserts nothing.
        return if (!pattern.matcher(source).find()) "" else source
    }
}
