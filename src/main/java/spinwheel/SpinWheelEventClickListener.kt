/*
 * Handles clicks in the spin-wheel dialog. Kind 0 tracks a spin-start event, and every other kind
 * tracks a spin-result event, through the tracker on the dialog view model's event channel. In
 * both cases tracking runs first and then t() is called on the dialog's navigation controller.
 */
package spinwheel

import android.view.View
import events.SpinResultEvent
import events.SpinStartEvent
import navigation.findNavController
import nl.brasario.auctionplatform.features.gamification.spinwheeldialog.presentation.SpinWheelDialog

class SpinWheelEventClickListener(val dialog: SpinWheelDialog, val kind: Int):
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                dialog.viewModel.eventChannel
                    .tracker.track(SpinStartEvent)
                dialog.findNavController()
                    .t()

            }
            else -> {
                dialog.viewModel.eventChannel
                    .tracker.track(SpinResultEvent)
                dialog.findNavController()
                    .t()
            }
        }
    }
}
