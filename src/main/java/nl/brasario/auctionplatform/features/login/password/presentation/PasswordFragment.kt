/*
 * Shows the e-mail address from the navigation arguments and copies each edit of the password
 * field into the view model as a string. The keyboard action and both buttons are handed to
 * listener objects that hold this fragment. The view model answers on three streams: two set an
 * error on the password field, and a sign-in result leaves the sign-in.
 */
package nl.brasario.auctionplatform.features.login.password.presentation

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import login.password.ui.EditorActionListener
import livedata.LiveDataObserver
import login.password.ui.PasswordClickListener
import login.password.ui.PasswordFragmentArgs
import nl.brasario.auctionplatform.R

/**
 * The sign-in's password step, for an e-mail address the back end knows; signed in, it leaves the
 * sign-in for the screen it was opened from.
 */
class PasswordFragment : BaseFragment(R.layout.fragment_password) {
    internal val viewModel: PasswordViewModel by viewModels()
    val navArgs: PasswordFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.mail_address).text = navArgs.mailAddress
        val passwordInput = view.requireViewById<EditText>(R.id.password_input)
        passwordInput.doAfterTextChanged { viewModel.passwordInput.value = it.toString() }
        passwordInput.setOnEditorActionListener(EditorActionListener(this, 0))
        view.requireViewById<View>(R.id.login_button).setOnClickListener(PasswordClickListener(this, 0))
        // One listener class serves both buttons, and the second argument tells them apart.
        view.requireViewById<View>(R.id.forgot_password_button).setOnClickListener(PasswordClickListener(this, 1))
        viewModel.errors.observe(viewLifecycleOwner) { passwordInput.error = getString(it.message as Int) }
        // A password error without its own text falls back to the general password message.
        viewModel.passwordErrors.observe(viewLifecycleOwner) { passwordInput.error = it.message as String? ?: getString(R.string.password_error_general) }
        // With inclusive true the login destination is popped as well, so the screen the sign-in
        // was opened from shows again.
        viewModel.loginResult.observe(viewLifecycleOwner, LiveDataObserver { findNavController().popBackStack(R.id.login, true) })
    }
}
