/*
 * Immutable value of five strings, including checked, id_number and two file fields.
 */
package com.cydanex.hgrcwandroid.bean

data class PeopleAuthenticModel(
    val checked: String,
    val name: String,
    val id_number: String,
    val file: String,
    val file2: String
)
