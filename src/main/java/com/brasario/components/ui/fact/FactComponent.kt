/*
 * Shows one fact from FactViewData: its value, an SVG icon, a title, an optional per-point line
 * and a quantity line. The binding is captured when the layout is inflated. setViewData defers
 * every write until the view has been laid out.
 */
package com.brasario.components.ui.fact

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import com.brasario.components.R
import databinding.ComponentFactBinding
import factdata.FactViewData
import imageloading.viewImage
import nl.brasario.auctionplatform.uibinding.ImageResource
import viewbinding.ViewBindingUtils

class FactComponent : ConstraintLayout {
    private lateinit var binding: ComponentFactBinding

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewBindingUtils.inflateBinding(this, R.layout.component_fact) { binding: ComponentFactBinding ->
            this.binding = binding
        }
    }

    fun setViewData(data: FactViewData?) {
        if (data == null) return

        // doOnLayout runs right away if the view is laid out with no pending layout request;
        // otherwise it runs once after the next layout. Each non-null call therefore applies its
        // data one time.
        doOnLayout {
            binding.value.text = data.value.toString()
            binding.icon.viewImage(ImageResource.Svg(data.iconSvg))
            binding.title.text = data.title
            // The per-point line is shown only when perPoint is not null, while its text is
            // formatted on every call.
            binding.perPoint.visibility = if (data.perPoint != null) View.VISIBLE else View.GONE
            binding.perPoint.text = context.getString(R.string.fact_per_point, data.perPoint)
            binding.description.text = context.getString(R.string.countdown_component_title, data.quantity)
        }
    }
}
