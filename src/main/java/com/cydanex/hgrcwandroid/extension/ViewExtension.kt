/*
 * Adds View shorthands for its context and for switching visibility between visible, invisible
 * (keeps its space) and gone (frees its space), writing only when the value changes.
 */
package com.cydanex.hgrcwandroid.extension

import android.content.Context
import android.view.View

/**
 * 获取上下文
 */
val View.ctx: Context
    get() = context

/**
 * 显示view
 */
fun View.show() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * 隐藏view
 */
fun View.hide() {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

/**
 * 移除view
 */
fun View.remove() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}
