// Part of the Groupie stand-in (see com/xwray/groupie/Groupie.kt): items bound through a view
// binding.
package com.xwray.groupie.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item

class GroupieViewHolder<T : ViewBinding>(val binding: T) : com.xwray.groupie.GroupieViewHolder(binding.root)

abstract class BindableItem<T : ViewBinding> : Item<GroupieViewHolder<T>>() {
    abstract fun bind(viewBinding: T, position: Int)
    open fun bind(viewBinding: T, position: Int, payloads: List<Any>) = bind(viewBinding, position)
    protected abstract fun initializeViewBinding(view: View): T

    override fun createViewHolder(itemView: View) = GroupieViewHolder(initializeViewBinding(itemView))
    /**
     * Unlike Groupie's BindableItem, which throws from this overload, this stub forwards it to
     * bind(viewBinding, position).
     */
    override fun bind(viewHolder: GroupieViewHolder<T>, position: Int) = bind(viewHolder.binding, position)
    override fun bind(viewHolder: GroupieViewHolder<T>, position: Int, payloads: List<Any>) =
        bind(viewHolder.binding, position, payloads)
}
