/*
 * Exposes the account-choice screen's motion layout and its two buttons, and wires the buttons to
 * a RoutingViewModel. Setting viewModel calls changed(); bind() then installs listeners that call
 * setVavabid(false) for the own-account button and setVavabid(true) for the other.
 */
package databinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.motion.widget.MotionLayout
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.splashscreen.presentation.RoutingViewModel

/**
 * Binding of select_language_region: the two account choices, which store the choice through the
 * splash's view model.
 */
class SelectLanguageRegionBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val motionLayout: MotionLayout = root.requireViewById(R.id.motionLayout)
    val ownAccountButton: Button = root.requireViewById(R.id.own_account_button)
    val vavabidAccountButton: Button = root.requireViewById(R.id.vavabid_account_button)

    var viewModel: RoutingViewModel? = null
        set(value) {
            field = value
            changed()
        }

    override fun bind() {
        // The listeners capture this local, so they keep the model current at bind time; a later
        // assignment reaches them only once bind() runs again, and with null a tap does nothing.
        val viewModel = viewModel
        ownAccountButton.setOnClickListener { viewModel?.setVavabid(false) }
        vavabidAccountButton.setOnClickListener { viewModel?.setVavabid(true) }
    }
}
