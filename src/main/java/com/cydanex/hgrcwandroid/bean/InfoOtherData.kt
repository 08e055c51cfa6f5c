/*
 * Bundles per-category lists, all read-only: every field is a List of OtherModel except tags, an
 * OtherTagModel, and time, a JsonRootBean.
 */
package com.cydanex.hgrcwandroid.bean

data class InfoOtherData(
    val business_area: List<OtherModel>,
    val employees: List<OtherModel>,
    val money: List<OtherModel>,
    val worktype: List<OtherModel>,
    val edu: List<OtherModel>,
    val experience: List<OtherModel>,
    val experience_company: List<OtherModel>,
    val sex: List<OtherModel>,
    val marriage: List<OtherModel>,
    val carfare: List<OtherModel>,
    val roomfood: List<OtherModel>,
    val tags: OtherTagModel,
    val edu_people: List<OtherModel>,
    val time: JsonRootBean
)
