/*
 * Shows what became of a registration magic link. Once viewModel is set, the binding follows
 * magicLinkState and writes a message for each state. The buttons and the login group are only
 * exposed.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.registration.magiclink.RegistrationMagicLinkViewModel
import state.DialogState

/**
 * Binding of fragment_registration_magic_link: what became of the sign-in link, shown from
 * [viewModel], the screen's buttons and the sign-in group.
 */
internal class FragmentRegistrationMagicLinkBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val message: TextView = root.requireViewById(R.id.message)
    val newRegistration: Button = root.requireViewById(R.id.new_registration)
    val countryList: Button = root.requireViewById(R.id.country_list)
    val goHome: Button = root.requireViewById(R.id.go_home)
    val groupLogin: View = root.requireViewById(R.id.group_login)
    val login: Button = root.requireViewById(R.id.login)

    var viewModel: RegistrationMagicLinkViewModel? = null
        set(value) {
            field = value
            // The lifecycle owner is asserted non-null, so viewModel must be set after the root is
            // attached. LinkSent formats its e-mail into the sent message, Refused shows its
            // reason or, when that is null, the generic error, and any other state clears the
            // text.
            value?.magicLinkState?.observe(root.findViewTreeLifecycleOwner()!!) { state ->
                message.text = when (state) {
                    is DialogState.LinkSent -> root.resources.getString(R.string.registration_magic_link_sent, state.email)
                    is DialogState.Refused -> state.reason ?: root.resources.getString(R.string.all_genericError)
                    else -> null
                }
            }
        }

    override fun bind() = Unit
}
