package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * A pager of screens that keeps the state of the pages it removes.
 */
abstract class StateFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment)
