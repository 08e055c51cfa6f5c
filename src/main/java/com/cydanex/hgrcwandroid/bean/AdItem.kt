/*
 * Data class whose string fields and integer width and height are all non-nullable, unlike
 * ActiveItem.
 */
package com.cydanex.hgrcwandroid.bean

data class AdItem(
    val name: String,
    val is_share: String,
    val title: String,
    val content: String,
    val imgurl: String,
    val url: String,
    val url2: String,
    val pic: String,
    val width: Int,
    val height: Int,
    val android: String
)
