/*
 * Immutable single-field value that wraps the img string.
 */
package com.cydanex.hgrcwandroid.bean

data class PayActivityModel(val img: String)
