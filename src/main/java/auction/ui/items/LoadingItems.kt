package auction.ui.items

import com.xwray.groupie.Section

object LoadingItems {
    /**
     * An empty section that a list keeps above its rows; [hideWhenEmpty] hides any header it gets
     * while it holds nothing.
     */
    fun create(hideWhenEmpty: Boolean) = Section().apply { setHideWhenEmpty(hideWhenEmpty) }
}
