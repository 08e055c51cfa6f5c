/*
 * Holds one work-history resume entry; only company, position, dates and intro are mutable.
 */
package com.cydanex.hgrcwandroid.bean

data class JobResume(
    val id: String,
    val userid: String,
    var company_name: String,
    var position_name: String,
    var starttime: String,
    var endtime: String,
    var intro: String,
    val createdtime: String,
    val updatedtime: String
)
