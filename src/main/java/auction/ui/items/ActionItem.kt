/*
 * Builds one clickable list row from one of six layouts, chosen by the integer viewResId.
 * getLayout picks the layout id, initializeViewBinding turns the inflated root into the matching
 * binding, and bind hooks that binding's button or buttons to listener. All three methods branch
 * on the same values 0 to 4, and every other value falls through to the last case. They must be
 * changed together, or the cast in bind fails.
 */
package auction.ui.items

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import callbacks.FailureCallback
import itembindings.MessageButtonItemBinding
import itembindings.RetryItemBinding
import layouts.ChooseLocationItemBinding
import layouts.ClearHistoryItemBinding
import layouts.LoginPromptItemBinding
import layouts.ViewAuctionItemBinding

/**
 * Both constructor values are only stored. viewResId is compared against 0 to 4 as a selector, so
 * 0 picks the first branch of each method below.
 */
class ActionItem(listener: FailureCallback, viewResId: Int) : DecoratedItem() {
    val listener: FailureCallback = listener
    val viewResId: Int = viewResId

    override fun getLayout(): Int {
        val viewResId = this.viewResId
        if (viewResId == 0) {
            return 2131624274
        }
        if (viewResId == 1) {
            return 2131624275
        }
        if (viewResId == 2) {
            return 2131624241
        }
        if (viewResId == 3) {
            return 2131624310
        }
        // Any value other than 0 to 4, such as 5 or -1, gets this last layout, matching the else
        // branches in bind and initializeViewBinding.
        return if (viewResId != 4) 2131624290 else 2131624263
    }

    /**
     * Each cast assumes viewBinding came from initializeViewBinding on this same item; a binding
     * built for another selector throws ClassCastException. Every wiring only calls
     * listener.invoke(), so the listener gets no hint of which row or button was tapped.
     */
    override fun bind(viewBinding: ViewBinding, i: Int) {
        val viewResId = viewResId
        if (viewResId == 0) {
            val binding = viewBinding as RetryItemBinding
            binding.retryButton.setOnClickListener { listener.invoke() }
        } else if (viewResId == 1) {
            val binding = viewBinding as MessageButtonItemBinding
            binding.button.setOnClickListener { listener.invoke() }
        } else if (viewResId == 2) {
            val binding = viewBinding as LoginPromptItemBinding
            // Both login-prompt buttons trigger the same listener call, so tapping either one has
            // the same effect.
            binding.secondaryButton.setOnClickListener { listener.invoke() }
            binding.primaryButton.setOnClickListener { listener.invoke() }
        } else if (viewResId == 3) {
            val binding = viewBinding as ViewAuctionItemBinding
            binding.viewAuctionButton.setOnClickListener { listener.invoke() }
        } else if (viewResId == 4) {
            val binding = viewBinding as ClearHistoryItemBinding
            binding.clearHistory.setOnClickListener { listener.invoke() }
        } else {
            val binding = viewBinding as ChooseLocationItemBinding
            binding.chooseAnotherLocation.setOnClickListener { listener.invoke() }
        }
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        val viewResId = viewResId
        if (viewResId == 0) {
            return RetryItemBinding.bind(view)
        }
        if (viewResId == 1) {
            // missingId tracks the child currently being looked up, so the exception names the
            // first one that is absent. If the TextView is missing, it stays at the first id; if
            // the TextView is found but the button is not, it has moved to the second.
            var missingId = 2131428401
            // The TextView is only checked for presence; the binding keeps just the root and the
            // button.
            if ((ViewBindings.findChildViewById(view, 2131428401) as TextView?) != null) {
                missingId = 2131428618
                val button = ViewBindings.findChildViewById(view, 2131428618) as Button?
                if (button != null) {
                    // If the layout's root is not a LinearLayout, this cast throws
                    // ClassCastException rather than the NullPointerException below.
                    return MessageButtonItemBinding(view as LinearLayout, button)
                }
            }
            val resourceName = view.getResources().getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        if (viewResId == 2) {
            // As above, missingId moves to the second button's id only after the first button is
            // found, and both buttons go to the binding in lookup order.
            var missingId = 2131427735
            val button = ViewBindings.findChildViewById(view, 2131427735) as Button?
            if (button != null) {
                missingId = 2131427742
                val button2 = ViewBindings.findChildViewById(view, 2131427742) as Button?
                if (button2 != null) {
                    return LoginPromptItemBinding(view as LinearLayoutCompat, button, button2)
                }
            }
            val resourceName = view.getResources().getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        if (viewResId == 3) {
            val button = ViewBindings.findChildViewById(view, 2131427757) as Button?
            if (button == null) {
                val resourceName = view.getResources().getResourceName(2131427757)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return ViewAuctionItemBinding(view as FrameLayout, button)
        }
        if (viewResId == 4) {
            val textView = ViewBindings.findChildViewById(view, 2131427807) as TextView?
            if (textView == null) {
                val resourceName = view.getResources().getResourceName(2131427807)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            return ClearHistoryItemBinding(view as FrameLayout, textView)
        }
        // This else case mirrors the else branches of getLayout and bind, and the binding's own
        // bind performs the child lookups.
        return ChooseLocationItemBinding.bind(view)
    }
}
