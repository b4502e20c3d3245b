/*
 * Turns a password into the invalid_password error, or null when the password is valid or empty.
 * On every call it also gives the validity to any validation listener, so an empty password still
 * reports false.
 */
package com.brasario.components.ui.passwordinput

import com.brasario.components.R
import text.DialogTextResource

class PasswordInputErrorLiveData(
    private val viewModel: PasswordInputViewModel
) : (Any?) -> DialogTextResource? {

    override fun invoke(p1: Any?): DialogTextResource? {
        val password = p1 as String
        viewModel.validationListener?.let { listener ->
            listener(viewModel.isValid(password))
        }
        return if (!viewModel.isValid(password) && password.isNotEmpty()) DialogTextResource(
            R.string.invalid_password
        ) else null
    }

}
