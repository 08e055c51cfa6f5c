/*
 * Gson fills companyNone from the JSON key company_none, while the other two fields map by their
 * own names.
 */
package com.cydanex.hgrcwandroid.bean

import com.google.gson.annotations.SerializedName

data class ChooseIdentityModel(
    val usertype: String,
    val none: String,
    @SerializedName("company_none") val companyNone: String
)
