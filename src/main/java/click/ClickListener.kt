package click

import android.view.View
import nl.brasario.auctionplatform.features.home.presentation.HomeFragment

/**
 * The click handlers of screens, by [kind]: 2 loads the home page again.
 */
class ClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> (target as HomeFragment).homeViewModel.refresh()
        }
    }
}
