/*
 * Data record for one VIP option with two mutable flags.
 */
package com.cydanex.hgrcwandroid.bean

data class VIPModel(val id: String, val title: String, val day: Int,
                    val money: Int, val html: VIPDescModel, var youhui: String? = null, val jiao: String? = null, val tui: String? = null) {

    /**
     * Declared in the body, so equals, hashCode and copy ignore these flags.
     */
    var hasDiscount: Boolean = false
    var isSelected: Boolean = false
}
