/*
 * Immutable value grouping seven string fields, with time among them.
 */
package com.cydanex.hgrcwandroid.bean

data class PeopleContact(
    val qq: String,
    val email: String,
    val phone: String,
    val handphone: String,
    val fen: String,
    val weixin: String,
    val time: String
)
