/*
 * Groups a version string with its VIP options and privilege list.
 */
package com.cydanex.hgrcwandroid.bean

data class VIPVersionModel(val ver: String,
                           val datas: List<VIPModel>,
                           val listPri: List<VipPrivilege>)
