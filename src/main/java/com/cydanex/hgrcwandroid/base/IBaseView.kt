/*
 * Contract with a single callback reporting a failed interaction, with a nullable message.
 */
package com.cydanex.hgrcwandroid.base

interface IBaseView
{
    fun interactionFailed(msg: String?)
}
