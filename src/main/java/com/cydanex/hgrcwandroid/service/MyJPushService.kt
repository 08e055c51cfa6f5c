/*
 * Subclasses JPush's JCommonService without adding or overriding anything.
 */
package com.cydanex.hgrcwandroid.service

import cn.jpush.android.service.JCommonService

class MyJPushService : JCommonService()
