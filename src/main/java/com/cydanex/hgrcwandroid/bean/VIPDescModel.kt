/*
 * Gson maps the title_desc and title_count JSON keys onto titleDesc and titleCount, and both may
 * be null.
 */
package com.cydanex.hgrcwandroid.bean

import com.google.gson.annotations.SerializedName

data class VIPDescModel(
    val title: String,
    val title2: String,
    val money: String,
    @SerializedName("title_desc")
    val titleDesc: String?=null,
    @SerializedName("title_count")
    val titleCount: Int?=null,
    val content: List<String>,
)
