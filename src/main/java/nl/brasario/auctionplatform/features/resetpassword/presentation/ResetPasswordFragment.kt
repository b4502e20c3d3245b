/*
 * Wires the reset screen's input, message and save button to ResetPasswordViewModel. A tap sends
 * the link's token with the typed password. The button stays disabled while the view model reports
 * loading, and its messages show under the field.
 */
package nl.brasario.auctionplatform.features.resetpassword.presentation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import nl.brasario.auctionplatform.R

/**
 * Sets a new password with the token of a reset link; the sign-in follows.
 */
@AndroidEntryPoint
class ResetPasswordFragment : BaseFragment(R.layout.fragment_reset_password) {

    private val viewModel by viewModels<ResetPasswordViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val password = ViewCompat.requireViewById<EditText>(view, R.id.reset_password_input)
        val message = ViewCompat.requireViewById<TextView>(view, R.id.reset_password_message)
        val save = ViewCompat.requireViewById<Button>(view, R.id.reset_password_save)
        // Without a "token" argument an empty token is sent, but requireArguments still throws
        // when the fragment has no arguments at all.
        val token = requireArguments().getString("token").orEmpty()
        save.setOnClickListener { viewModel.resetPassword(token, password.text.toString()) }
        viewModel.loading.observe(viewLifecycleOwner) { save.isEnabled = !it }
        viewModel.message.observe(viewLifecycleOwner) { message.text = it }
    }
}
