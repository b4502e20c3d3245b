/*
 * Picks the check icon when PasswordRules.lowerCase matches anywhere in the String, otherwise the
 * error icon; the input must be a non-null String.
 */
package com.brasario.components.ui.passwordinput

import com.brasario.components.R
import passwordrules.PasswordRules

object LowerCaseDrawableLiveData : (Any?) -> Int {
    override fun invoke(p1: Any?): Int {
        return if (PasswordRules.lowerCase.containsMatchIn(p1 as String)) R.drawable.ic_round_check_circle_24
        else R.drawable.ic_round_error_24
    }
}
