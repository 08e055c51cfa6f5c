/*
 * Static logging helpers exposed to Java through @JvmStatic. The one-argument Log fills in TAG and
 * forwards, and every method body is empty, so no call prints anything.
 */
package com.cydanex.hgrcwandroid.util

class MyLog private constructor() {
    companion object {

        const val TAG = "MYLOG"

        @JvmStatic
        fun Log(bodyMsg: String?) {
            Log(TAG, bodyMsg)
        }

        @JvmStatic
        fun Log(tag: String, bodyMsg: String?) {
        }

        /**
         * 打印调试信息
         */
        @JvmStatic
        fun d(tag: String, message: String?) {
        }

        /**
         * 打印错误信息
         */
        @JvmStatic
        fun e(tag: String, message: String?) {
        }

        /**
         * 打印提示信息
         */
        @JvmStatic
        fun i(tag: String, message: String?) {
        }
    }
}
