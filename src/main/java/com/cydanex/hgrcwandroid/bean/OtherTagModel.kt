/*
 * Immutable value holding two string lists, named company and people.
 */
package com.cydanex.hgrcwandroid.bean

data class OtherTagModel(val company: List<String>, val people: List<String>)
