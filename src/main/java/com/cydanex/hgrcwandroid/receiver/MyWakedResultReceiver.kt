/*
 * Subclasses JPush's WakedResultReceiver; onWake only calls through to the superclass.
 */
package com.cydanex.hgrcwandroid.receiver

import cn.jpush.android.service.WakedResultReceiver

class MyWakedResultReceiver : WakedResultReceiver() {
    override fun onWake(p0: Int) {
        super.onWake(p0)
    }
}
