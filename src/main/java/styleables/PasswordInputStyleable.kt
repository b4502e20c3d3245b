package styleables

import com.brasario.components.R

/**
 * The attributes a password input reads from its layout: its hint.
 */
object PasswordInputStyleable {
    @JvmField
    val PasswordInput: IntArray = R.styleable.PasswordInput
}
