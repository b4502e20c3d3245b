package sections

import com.xwray.groupie.Section

object SectionFactory {
    /**
     * A section whose items are replaced as a whole; [expandable] ones may stay empty.
     */
    fun create(expandable: Boolean) = Section().apply { setHideWhenEmpty(expandable) }
}
