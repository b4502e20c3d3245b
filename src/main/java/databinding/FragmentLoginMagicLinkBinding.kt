/*
 * Holds a magic-link login screen's views. Once viewModel is set, the binding follows the model's
 * dialog LiveData: the message shows the state's message resource, and the continue button appears
 * only for a state whose isError is false.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.login.magiclink.presentation.LoginMagicLinkViewModel

/**
 * The views of fragment_login_magic_link: the sign-in's outcome, shown from [viewModel], and the
 * button on once signed in.
 */
internal class FragmentLoginMagicLinkBinding(
    private val rootView: View,
    val toolbar: MaterialToolbar,
    val message: TextView,
    val continueCTA: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    var viewModel: LoginMagicLinkViewModel? = null
        set(value) {
            field = value
            // The lifecycle owner is asserted non-null, so setting a non-null viewModel before the
            // root is attached to an owner throws.
            value?.dialog?.observe(rootView.findViewTreeLifecycleOwner()!!) { state ->
                state?.let { message.setText(it.message) }
                // A null state hides the button, because null == false is false.
                continueCTA.isVisible = state?.isError == false
            }
        }

    companion object {
        fun bind(view: View) = FragmentLoginMagicLinkBinding(
            view, ViewCompat.requireViewById(view, R.id.toolbar), ViewCompat.requireViewById(view, R.id.message),
            ViewCompat.requireViewById(view, R.id.continue_cta),
        )
    }
}
