/*
 * Immutable value record of five non-null strings, with data-class equality.
 */
package com.cydanex.hgrcwandroid.bean

data class OnlineServiceModel(
    val weixin: String,
    val name: String,
    val number: String,
    val qqimg: String,
    val hand: String
)
