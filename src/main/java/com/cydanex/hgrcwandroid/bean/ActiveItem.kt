/*
 * Immutable data holder of nine nullable strings, with generated equals, hashCode and copy.
 */
package com.cydanex.hgrcwandroid.bean

data class ActiveItem(
    val name: String?,
    val is_share: String?,
    val title: String?,
    val content: String?,
    val imageurl: String?,
    val url: String?,
    val url2: String?,
    val pic: String?,
    val android: String?
)
