/*
 * Immutable record of one VIP privilege: title, two descriptions, hasMore flag.
 */
package com.cydanex.hgrcwandroid.bean

data class VipPrivilege(
        val privilegeTitle: String,
        val privilegeDesc1: String,
        val privilegeDesc2: String,
        val hasMore: Boolean)
