/*
 * Immutable record of one user's name, company and handphone.
 */
package com.cydanex.hgrcwandroid.bean

import com.google.gson.annotations.SerializedName

data class VIPUserInfo(
        val username: String,
        @SerializedName("company_name") val companyName: String,
        val handphone: String)
