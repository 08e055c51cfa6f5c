/*
 * Adds extension helpers on Activity and Context for showing or hiding the soft keyboard, toasts,
 * colors, screen size, dp-to-px conversion and the app version name. Each helper keeps no state
 * and reads from the receiver's system services, resources or package manager, so they can be
 * called in any order.
 */
package com.cydanex.hgrcwandroid.extension

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat

/**
 * 强制隐藏软键盘
 * 在Activity中使用
 */
fun Activity.hideSoftKeyboard() {
    val view = currentFocus
    // Without a focused view there is no window token or target view, so nothing happens.
    if (view != null) {
        val inputManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * 强制显示软键盘
 * 在Activity中使用
 */
fun Activity.showSoftKeyboard() {
    val view = currentFocus
    if (view != null) {
        val service = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        service.showSoftInput(view, 0)
    }
}

/**
 * 显示 Toast
 * @param msg: 显示的信息
 * @param duration: 显示的时间
 */
fun Context.toast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
    // A null message shows no toast at all.
    msg?.let {
        Toast.makeText(this, it, duration).show()
    }
}

/**
 * 获取颜色
 * @param res: 颜色资源(R.color.xxx)
 */
fun Context.getCompatColor(res: Int): Int = ContextCompat.getColor(this, res)

/**
 * 获得屏幕宽度
 * @return 宽度
 */
val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

/**
 * 获得屏幕高度
 * @return 高度
 */
val Context.screenHeight: Int
    get() = resources.displayMetrics.heightPixels

/**
 * 根据手机的分辨率从 dip 的单位 转成为 px
 * @return px 值 Int
 */
fun Context.dip2px(dpValue: Int): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel instead of truncating: 10dp at density 2.75 gives
    // 27.5 + 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}


/*
 * ===========================================================================================
*  版本相关
 * ===========================================================================================
 */

val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName
