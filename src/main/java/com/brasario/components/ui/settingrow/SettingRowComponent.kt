/*
 * Setting row view that inflates its layout through bindTo, keeps the binding, and passes row data
 * to it in setData.
 */
package com.brasario.components.ui.settingrow

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import bindings.bindTo
import com.brasario.components.R
import databinding.SettingRowBinding
import rowdata.SettingRowViewData

class SettingRowComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * lateinit: setData throws if it runs before the bindTo callback has assigned this.
     */
    lateinit var binding: SettingRowBinding

    init {
        bindTo<SettingRowBinding>(this, R.layout.setting_row) {
            binding = it
        }
    }

    fun setData(data: SettingRowViewData) {
        binding.componentViewData = data
    }
}
