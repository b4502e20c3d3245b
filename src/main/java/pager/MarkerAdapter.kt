package pager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import carouselitems.ImageCarouselState

/**
 * Pages through the state's items in a ring: three rounds of pages, so a thumbnail can be reached
 * from either side.
 */
class MarkerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var state = ImageCarouselState()

    fun submitState(state: ImageCarouselState) {
        this.state = state
        state.onChanged = ::notifyDataSetChanged
        notifyDataSetChanged()
    }

    private fun item(position: Int) = state.items[position % state.items.size]

    override fun getItemCount() = state.items.size * 3

    override fun getItemViewType(position: Int) = item(position).layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = item(position).bind(holder.itemView)
}
