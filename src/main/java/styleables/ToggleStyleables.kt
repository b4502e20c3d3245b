package styleables

import com.brasario.components.R

/**
 * The attributes a toggle reads from its layout: the labels of its two sides.
 */
object ToggleStyleables {
    @JvmField
    val ToggleComponent: IntArray = R.styleable.ToggleComponent
}
