package com.brasario.components.ui.passwordinput

import androidx.lifecycle.MutableLiveData
import passwordrules.PasswordRules

/**
 * The password being typed into a PasswordInputComponent, and its rules.
 */
class PasswordInputViewModel {
    val password = MutableLiveData("")

    /**
     * Hears whether the password is valid each time it is checked.
     */
    var validationListener: ((Boolean) -> Unit)? = null

    /**
     * At least eight characters, with a lower-case and an upper-case letter and a symbol.
     */
    fun isValid(password: String) = password.length >= 8 &&
        listOf(PasswordRules.lowerCase, PasswordRules.upperCase, PasswordRules.symbol).all { it.containsMatchIn(password) }
}
