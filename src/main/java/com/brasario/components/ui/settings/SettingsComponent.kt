/*
 * Settings screen view that inflates its layout, keeps the binding and marks the toolbar selected.
 * setData passes the component data to the binding.
 */
package com.brasario.components.ui.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import viewbinding.ViewBindingUtils
import com.brasario.components.R
import databinding.SettingsBinding
import components.SettingsComponentData

class SettingsComponent(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var binding: SettingsBinding

    init {
        ViewBindingUtils.inflateBinding<SettingsBinding>(this, R.layout.settings) {
            binding = it
            it.toolbar.isSelected = true
        }
    }

    /**
     * Relies on the binding having been assigned during inflation.
     */
    fun setData(componentViewData: SettingsComponentData) {
        binding.componentViewData = componentViewData
    }
}
