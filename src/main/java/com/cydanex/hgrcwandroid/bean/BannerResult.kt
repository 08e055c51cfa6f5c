/*
 * Holds banner items as a list of lists, plus a list of maps from string keys to ActiveItem
 * values.
 */
package com.cydanex.hgrcwandroid.bean

data class BannerResult(val datas:List<List<BannerItem>>,val actives:List<Map<String,ActiveItem>>) {
}
