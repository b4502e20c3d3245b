/*
 * Gives a welcome screen typed references to its views, looked up by id when the binding is built;
 * no data is bound, so bind() is empty and the views are only exposed.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import nl.brasario.auctionplatform.R

/**
 * Binding of fragment_account_welcome: the confetti, the welcome and its two buttons.
 */
class FragmentAccountWelcomeBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val ivConfetti: ImageView = root.requireViewById(R.id.iv_confetti)
    val tvWelcome: TextView = root.requireViewById(R.id.tv_welcome)
    val btnFinish: TextView = root.requireViewById(R.id.btn_finish)
    val btnAllAuctions: TextView = root.requireViewById(R.id.btn_all_auctions)

    override fun bind() = Unit
}
