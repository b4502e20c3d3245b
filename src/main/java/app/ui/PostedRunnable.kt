/*
 * Carries an int to a target and applies it there when run, usually after being posted to a view
 * or handler. Kind picks both the target type and what the value does.
 */
package app.ui

import android.view.View
import com.brasario.components.ui.reward.RewardComponent
import com.google.android.material.sidesheet.SideSheetBehavior
import java.util.function.IntConsumer
import nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaFragment
import nl.brasario.auctionplatform.features.profile.presentation.ProfileFragment
import callbacks.IntSink

class PostedRunnable(
    @JvmField val value: Int,
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : Runnable {

    override fun run() {
        // Kinds above 4 scroll the recycler, and negative values are raised to 0 first.
        when (kind) {
            0 -> (target as ProfileFragment).binding.scrollView.scrollTo(0, value)
            1 -> (target as IntConsumer).accept(value)
            2 -> {
                val sheetView: View? = (target as SideSheetBehavior<*>).p.get()
                // Skipped when p yields no view, so the sheet is not moved.
                if (sheetView != null) target.z(sheetView, value, false)
            }
            3 -> (target as IntSink).accept(value)
            4 -> (target as RewardComponent).hangingPointsView.setValue(value, true)
            else -> (target as InYourAreaFragment).binding.recyclerView.k0(Math.max(value, 0))
        }
    }
}
