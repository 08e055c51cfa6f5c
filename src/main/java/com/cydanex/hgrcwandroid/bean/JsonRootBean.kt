/*
 * Mutable holder whose three strings and two string lists start out null.
 */
package com.cydanex.hgrcwandroid.bean

class JsonRootBean {
    var qian: String? = null
    var zhong: String? = null
    var hou: String? = null
    var start: List<String>? = null
    var end: List<String>? = null
}
