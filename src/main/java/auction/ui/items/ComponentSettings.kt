/*
 * Holds optional per-item styling that DecoratedItem applies on bind and whose divider flag
 * DividerDecoration reads, with value equality over all five fields. A null field, or false for
 * divider, leaves that aspect of the view as it was restored, so the all-default instance changes
 * nothing.
 */
package auction.ui.items

import margins.ItemMargin
import spacing.ItemPadding

class ComponentSettings(
    val padding: ItemPadding? = null,
    val margin: ItemMargin? = null,
    val backgroundRes: Int? = null,
    val divider: Boolean = false,
    val backgroundTint: Int? = null
) {

    override fun toString(): String {
        return "ComponentSettings(padding=" + padding + ", margin=" + margin + ", backgroundRes=" + backgroundRes +
            ", divider=" + divider + ", backgroundTint=" + backgroundTint + ")"
    }

    override fun hashCode(): Int {
        var result = padding?.hashCode() ?: 0
        result = result * 31 + (margin?.hashCode() ?: 0)
        result = result * 31 + (backgroundRes?.hashCode() ?: 0)
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. Because equals
        // compares the same five fields, equal settings always hash equally.
        result = result * 31 + (if (divider) 1231 else 1237)
        result = result * 31 + (backgroundTint?.hashCode() ?: 0)
        return result
    }

    override fun equals(that: Any?): Boolean {
        if (this === that) {
            return true
        }
        if (that !is ComponentSettings) {
            return false
        }
        if (this.padding != that.padding) {
            return false
        }
        if (this.margin != that.margin) {
            return false
        }
        if (this.backgroundRes != that.backgroundRes) {
            return false
        }
        if (this.divider != that.divider) {
            return false
        }
        if (this.backgroundTint != that.backgroundTint) {
            return false
        }
        return true
    }
}
