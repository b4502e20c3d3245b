// Stand-in for the Groupie list library, which is not served here: only the members the app calls.
// It does the library's work: items and sections of items make up one RecyclerView adapter, and a
// section that changes redraws the list.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Items, or groups of items, that a [GroupAdapter] shows in a row. A group may sit in several
 * parents (two lists may show one section): each observer given is told of its changes, and null
 * drops them all.
 */
interface Group {
    fun getItemCount(): Int
    fun getItem(position: Int): Item<*>
    fun setObserver(observer: (() -> Unit)?)
}

open class GroupieViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    var item: Item<*>? = null
        internal set
}

/**
 * One row: its layout, how it binds, and how it compares with the row it may replace.
 */
abstract class Item<VH : GroupieViewHolder> : Group {
    abstract fun getLayout(): Int
    abstract fun bind(viewHolder: VH, position: Int)
    open fun bind(viewHolder: VH, position: Int, payloads: List<Any>) = bind(viewHolder, position)
    open fun createViewHolder(itemView: View): VH {
        @Suppress("UNCHECKED_CAST")
        return GroupieViewHolder(itemView) as VH
    }
    open fun getSpanSize(spanCount: Int, position: Int): Int = spanCount
    open fun isSameAs(other: Item<*>): Boolean = getLayout() == other.getLayout()
    open fun hasSameContentAs(other: Item<*>): Boolean = this == other
    override fun getItemCount() = 1
    override fun getItem(position: Int): Item<*> = this
    private val observers = mutableSetOf<() -> Unit>()
    override fun setObserver(observer: (() -> Unit)?) {
        if (observer == null) observers.clear() else observers += observer
    }

    /**
     * Redraws this item after its fields changed.
     */
    fun notifyChanged() = observers.toList().forEach { it() }
}

/**
 * A list of groups that can be replaced as a whole, between an optional header and footer that may
 * hide while the list is empty; an optional placeholder shows in its place while it is empty.
 */
open class Section : Group {
    private val children = mutableListOf<Group>()
    private val observers = mutableSetOf<() -> Unit>()
    private val onChildChanged: () -> Unit = { notifyChanged() }
    private var header: Group? = null
    private var hideWhenEmpty = false
    private var placeholder: Group? = null
    private var footer: Group? = null

    private fun shown(): List<Group> {
        val empty = children.sumOf { it.getItemCount() } == 0
        return listOfNotNull(header.takeUnless { empty && hideWhenEmpty }) + (placeholder?.takeIf { empty }?.let(::listOf) ?: children) +
            listOfNotNull(footer.takeUnless { empty && hideWhenEmpty })
    }

    override fun getItemCount() = shown().sumOf { it.getItemCount() }

    override fun getItem(position: Int): Item<*> {
        var rest = position
        for (child in shown()) {
            if (rest < child.getItemCount()) return child.getItem(rest)
            rest -= child.getItemCount()
        }
        throw IndexOutOfBoundsException("No item at $position")
    }

    override fun setObserver(observer: (() -> Unit)?) {
        if (observer == null) observers.clear() else observers += observer
    }

    fun setHeader(group: Group) {
        header = group.also { it.setObserver(onChildChanged) }
        notifyChanged()
    }

    fun setFooter(group: Group) {
        footer = group.also { it.setObserver(onChildChanged) }
        notifyChanged()
    }

    fun setPlaceholder(group: Group) {
        placeholder = group.also { it.setObserver(onChildChanged) }
        notifyChanged()
    }

    fun removePlaceholder() {
        placeholder = null
        notifyChanged()
    }

    fun setHideWhenEmpty(hide: Boolean) {
        hideWhenEmpty = hide
        notifyChanged()
    }

    open fun clear() = update(emptyList())

    open fun isEmpty() = children.isEmpty()

    fun notifyChanged() = observers.toList().forEach { it() }

    fun add(group: Group) = addAll(listOf(group))

    fun addAll(groups: Collection<Group>) {
        groups.forEach { it.setObserver(onChildChanged) }
        children += groups
        notifyChanged()
    }

    fun update(groups: Collection<Group>) {
        children.forEach { it.setObserver(null) }
        children.clear()
        addAll(groups)
    }
}

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val root = Section().apply { setObserver { notifyDataSetChanged() } }
    var spanCount = 1

    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = getItem(position).getSpanSize(spanCount, position)
    }

    fun add(group: Group) = root.add(group)

    fun clear() = root.clear()

    fun update(groups: Collection<Group>) = root.update(groups)

    fun getAdapterPosition(item: Item<*>): Int = (0 until itemCount).firstOrNull { getItem(it) === item } ?: -1

    fun getItem(position: Int): Item<*> = root.getItem(position)

    override fun getItemCount() = root.getItemCount()

    override fun getItemViewType(position: Int) = getItem(position).getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val item = (0 until itemCount).map(::getItem).first { it.getLayout() == viewType }
        @Suppress("UNCHECKED_CAST")
        return item.createViewHolder(view) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        @Suppress("UNCHECKED_CAST")
        val item = getItem(position) as Item<VH>
        holder.item = item
        item.bind(holder, position, payloads)
    }
}
