/*
 * Pairs a version string with the parent and child city lists held in CityDatas.
 */
package com.cydanex.hgrcwandroid.bean

data class CityVerModel(val ver:String,val datas:CityDatas) {
}
