/*
 * Pairs a version string with a plain list of strings.
 */
package com.cydanex.hgrcwandroid.bean

data class ContactsModel(val ver:String,val datas:List<String>)
