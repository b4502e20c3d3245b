package com.brasario.components.ui.passwordinput

import com.brasario.components.R
import passwordrules.PasswordRules

/**
 * Picks mid-green when PasswordRules.symbol matches anywhere in the String, otherwise mid-red; a
 * non-null String is required.
 */
object SymbolColorLiveData : (Any?) -> Int {
    override fun invoke(p1: Any?): Int {
        return if (PasswordRules.symbol.containsMatchIn(p1 as String)) R.color.theme_mid_green
        else R.color.theme_mid_red
    }
}
