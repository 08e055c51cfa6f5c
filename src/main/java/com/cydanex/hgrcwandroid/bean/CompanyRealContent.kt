/*
 * Every field is nullable and mutable, so any value may be absent and can be reassigned after
 * creation.
 */
package com.cydanex.hgrcwandroid.bean

data class CompanyRealContent(
    var linkman: String?,
    var licence_number: String?,
    var phone: String?,
    var qq: String?
)
