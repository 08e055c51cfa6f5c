/*
 * Picker entry that shows name while carrying a separate time value.
 */
package com.cydanex.hgrcwandroid.bean

import com.contrarywind.interfaces.IPickerViewData

class TimeModel(val time: String, val name: String) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
