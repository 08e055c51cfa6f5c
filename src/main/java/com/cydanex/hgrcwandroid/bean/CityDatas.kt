/*
 * Holds a list of parent CityItem entries and, separately, lists of child CityItem entries keyed
 * by string.
 */
package com.cydanex.hgrcwandroid.bean

data class CityDatas(val parent:List<CityItem>,val child:Map<String,List<CityItem>>) {
}
