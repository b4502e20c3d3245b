/*
 * Shows a lot's data in an inflated layout bound to its own NewLotViewModel, and swaps a running
 * auction timer for a closed label when the timer completes. Data passed to setViewData is bound
 * right away when the view is attached, or held until it is. The dismiss button forwards to the
 * replaceable onClickDismiss callback.
 */
package com.brasario.components.ui.newlot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import bindings.NewLotBinding
import bindingutils.inflateBinding
import com.brasario.components.R
import newlotmodel.NewLotData
import newlotmodel.NewLotViewModel

class NewLotComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Created lazily, on first access inside init, so the binding and setViewData share this one
     * instance.
     */
    private val viewModel: NewLotViewModel by lazy {
        NewLotViewModel()
    }

    /**
     * Read at click time, so a callback assigned after construction still takes effect; it does
     * nothing by default.
     */
    var onClickDismiss: () -> Unit = {}

    init {
        inflateBinding(R.layout.component_new_lot) { inflatedBinding: NewLotBinding ->
            binding = inflatedBinding
            inflatedBinding.viewModel = viewModel
            binding.btnDismiss.setOnClickListener {
                onClickDismiss()
            }
            // Once tvAuctionTime reports completion, the closed label replaces it until
            // setViewData binds new data.
            binding.tvAuctionTime.setOnTimeCompleted {
                binding.tvAuctionTime.isVisible = false
                binding.tvAuctionClosed.isVisible = true
            }
        }
    }

    fun setViewData(sessionLotHigherBid: NewLotData?) {
        // A null argument is ignored while attached, so the previous lot and its visibility state
        // stay on screen.
        if (isAttachedToWindow) {
            sessionLotHigherBid?.let {
                viewModel.bind(it)
                // Resetting both views lets a new lot restart the timer display after an earlier
                // lot showed the closed label.
                binding.tvAuctionTime.isVisible = true
                binding.tvAuctionClosed.isVisible = false
            }
        } else {
            // Apply the data once the view gets attached.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The listener removes itself first so it fires only once; the repeated call
                    // then takes the attached branch.
                    removeOnAttachStateChangeListener(this)
                    setViewData(sessionLotHigherBid)
                }

                override fun onViewDetachedFromWindow(v: View) {}

            })
        }
    }

    /**
     * Assigned in the inflation callback in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: NewLotBinding
}
