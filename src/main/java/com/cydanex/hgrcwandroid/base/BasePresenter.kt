/*
 * Empty open class with no state or members, so it can be subclassed.
 */
package com.cydanex.hgrcwandroid.base

open class BasePresenter
{
}
