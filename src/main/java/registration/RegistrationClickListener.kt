package registration

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import nl.brasario.auctionplatform.R

/**
 * The buttons of the registration's sign-in link screen, by [kind]: 0 a new registration (the
 * sign-in's e-mail step), 1 the registration form with its country list, 2 home, 3 signing in
 * with the address's password.
 */
class RegistrationClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val email = fragment.requireArguments().getString("email")
        val navController = fragment.findNavController()
        when (kind) {
            0 -> navController.navigate(R.id.login)
            1 -> navController.navigate(R.id.registration, bundleOf("mailAddress" to email))
            2 -> navController.navigate(R.id.action_global_home)
            3 -> navController.navigate(R.id.password, bundleOf("mailAddress" to email))
        }
    }
}
