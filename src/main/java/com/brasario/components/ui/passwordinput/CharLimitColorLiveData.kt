/*
 * Maps a String of eight or more characters to mid-green and anything shorter to mid-red.
 */
package com.brasario.components.ui.passwordinput

import com.brasario.components.R

object CharLimitColorLiveData : (Any?) -> Int {

    override fun invoke(p1: Any?): Int {
        return if (((p1 as String).length >= 8)) {
            R.color.theme_mid_green
        } else {
            R.color.theme_mid_red
        }
    }

}
