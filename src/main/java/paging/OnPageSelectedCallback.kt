package paging

import androidx.viewpager2.widget.ViewPager2

/**
 * Hands each page a pager settles on to [onPageSelected].
 */
class OnPageSelectedCallback(private val onPageSelected: (Int) -> Unit) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = onPageSelected.invoke(position)
}
