/*
 * Wraps a switch and its title so that the user can change one consent option. Tapping the
 * container or the title flips the switch. setData binds a ConsentOption and sets the switch to
 * its enabled value without reporting that change. It then installs the listener that forwards
 * later changes to onCheckChanged.
 */
package com.brasario.components.ui.consentswitch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brasario.components.R
import consent.ConsentOption
import databinding.ComponentConsentSwitchBinding
import viewbinding.ViewBindingUtils

class ConsentSwitchComponent : ConstraintLayout {
    /**
     * Gets the new checked state only after the first non-null setData, because no checked-change
     * listener exists before then; taps made earlier flip the switch silently.
     */
    var onCheckChanged: ((Boolean) -> Unit)? = null
    private lateinit var binding: ComponentConsentSwitchBinding
    private var isBoundToData = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        ViewBindingUtils.inflateBinding(this, R.layout.component_consent_switch) { inflated: ComponentConsentSwitchBinding ->
            binding = inflated

            // Both areas call toggle on the switch, so a tap on either one goes through the same
            // checked-change listener as a tap on the switch itself.
            arrayOf(inflated.switchContainer, inflated.title).forEach {
                it.setOnClickListener { _: View? ->
                    binding.consentSwitch.toggle()
                }
            }
        }
    }

    fun setData(data: ConsentOption?) {
        // A null option keeps the previously bound data and listener unchanged.
        if (data == null) return
        binding.also {
            // Detach the listener so restoring the state does not report a change
            it.consentSwitch.setOnCheckedChangeListener(null)
            it.data = data
            it.consentSwitch.isChecked = data.enabled
            it.consentSwitch.setOnCheckedChangeListener { _, isChecked ->
                onCheckChanged?.invoke(isChecked)
            }
        }
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
