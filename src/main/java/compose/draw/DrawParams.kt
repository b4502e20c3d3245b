/*
 * Holds the density, layout direction, canvas and size of one draw pass and gives them value
 * semantics. equals and hashCode cover all four fields, so two instances compare equal once their
 * fields match. Because every field is a var, the hash changes if a field is reassigned.
 */
package compose.draw

import Z0.b_2
import androidx.compose.ui.unit.LayoutDirection
import m0.e_2
import n0.r_2

/**
 * Density, layout direction, canvas and size of a draw pass.
 */
class DrawParams {
    /**
     * density, layoutDirection and canvas are lateinit, so they must be set before equals,
     * hashCode or toString read them; otherwise those calls throw
     * UninitializedPropertyAccessException.
     */
    lateinit var density: b_2

    lateinit var layoutDirection: LayoutDirection

    lateinit var canvas: r_2

    /**
     * Unlike the other three fields, size has an initial value and needs no assignment before use.
     */
    var size: e_2 = e_2(0L)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DrawParams) {
            return false
        }
        if (density != other.density) {
            return false
        }
        if (layoutDirection != other.layoutDirection) {
            return false
        }
        if (canvas != other.canvas) {
            return false
        }
        if (size != other.size) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + layoutDirection.hashCode()
        result = 31 * result + canvas.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String {
        return "DrawParams(density=$density, " +
            "layoutDirection=$layoutDirection, " +
            "canvas=$canvas, " +
            "size=$size)"
    }
}
