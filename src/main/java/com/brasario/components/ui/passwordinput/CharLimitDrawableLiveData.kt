/*
 * Picks the check icon for a String of eight or more characters; for example, seven characters
 * gives the error icon.
 */
package com.brasario.components.ui.passwordinput

import com.brasario.components.R

object CharLimitDrawableLiveData : (Any?) -> Int {
    override fun invoke(p1: Any?): Int {
        return if (((p1 as String).length >= 8)) {
            R.drawable.ic_round_check_circle_24
        } else {
            R.drawable.ic_round_error_24
        }
    }
}
