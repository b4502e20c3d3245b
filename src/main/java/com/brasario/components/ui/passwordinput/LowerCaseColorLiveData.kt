/*
 * Picks mid-green when PasswordRules.lowerCase matches anywhere in the String, otherwise mid-red;
 * the input must be a non-null String.
 */
package com.brasario.components.ui.passwordinput

import com.brasario.components.R
import passwordrules.PasswordRules

object LowerCaseColorLiveData : (Any?) -> Int {
    override fun invoke(p1: Any?): Int {
        return if (PasswordRules.lowerCase.containsMatchIn(p1 as String)) R.color.theme_mid_green
        else R.color.theme_mid_red
    }
}
