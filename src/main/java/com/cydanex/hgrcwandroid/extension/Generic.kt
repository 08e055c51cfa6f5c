/*
 * Builds a Gson Type for T that keeps generic arguments, through an anonymous TypeToken subclass.
 */
package com.cydanex.hgrcwandroid.extension

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type
