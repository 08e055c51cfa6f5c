package com.cydanex.hgrcwandroid.bean

/**
 * 公司认证
 */
data class CompanyRealModel(
    val type: Int,
    val datas: CompanyRealContent
)
