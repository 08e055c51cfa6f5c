/*
 * Holds one education resume entry; only school, specialty, dates and intro are mutable.
 */
package com.cydanex.hgrcwandroid.bean

data class EduResume(
    val id: String,
    val userid: String,
    var school_name: String,
    var specialty: String,
    var starttime: String,
    var endtime: String,
    var intro: String,
    val createdtime: String,
    val updatedtime: String
)
