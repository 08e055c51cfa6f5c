package com.cydanex.hgrcwandroid.extension

import android.content.Context

/**
 * 获得屏幕宽度 (px)
 */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels
