/*
 * Pairs a version string with the InfoOtherData payload it wraps.
 */
package com.cydanex.hgrcwandroid.bean

data class InfoOtherModel(
    val ver: String,
    val datas: InfoOtherData
)
