package base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A screen of the app that gets its objects from the activity's graph.
 */
abstract class HiltFragment(@LayoutRes layoutId: Int) : Fragment(layoutId)
