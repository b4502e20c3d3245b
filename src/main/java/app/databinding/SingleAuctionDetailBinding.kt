package app.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.brasario.components.ui.imageshowcase.ImageShowcaseComponent
import com.brasario.components.ui.newlot.NewLotComponent
import com.brasario.components.ui.stickybid.StickyBidComponent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import databinding.AppDataBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailViewModel

/**
 * Binding of fragment_single_auction_detail, the lot page. The list beside it, the sticky bid bar,
 * the second new-lot view and the accent line are in wider layouts only, so they may be null.
 */
class SingleAuctionDetailBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val appBar: AppBarLayout = root.requireViewById(R.id.app_bar)
    val placeholderHeader = PlaceholderHeader(root.requireViewById(R.id.placeholder_header))
    val imageGallery: ImageShowcaseComponent = root.requireViewById(R.id.image_gallery)
    val errorHeader: ImageView = root.requireViewById(R.id.error_header)
    val auctionDetailList: RecyclerView = root.requireViewById(R.id.auction_detail_list)
    val secondaryList: RecyclerView? = null
    val topSpacer: View = root.requireViewById(R.id.top_spacer)
    val toolbarLayout = ToolbarLayout(root.requireViewById(R.id.toolbar_layout))
    val newLotHeader: NewLotComponent = root.requireViewById(R.id.new_lot_header)
    val newLotComponent: NewLotComponent? = null
    val stickyBid: StickyBidComponent? = null
    val accentView: View? = null
    val floatingButton: ImageButton = root.requireViewById(R.id.floating_button)
    private var viewModel: SingleAuctionDetailViewModel? = null

    fun setViewModel(viewModel: SingleAuctionDetailViewModel?) {
        this.viewModel = viewModel
        changed()
    }

    override fun bind() = Unit

    /**
     * The favourite and alarm boxes and the share button of a lot.
     */
    class Actions(root: View) {
        val favorite: CheckBox = root.requireViewById(R.id.favorite)
        val alarm: CheckBox = root.requireViewById(R.id.alarm)
        val actionButton: ImageButton = root.requireViewById(R.id.action_button)
    }

    /**
     * The header shown from what the page opened with, before the lot's details come.
     */
    class PlaceholderHeader(root: View) {
        val image: ImageView = root.requireViewById(R.id.image)
        val shimmer: View = root.requireViewById(R.id.shimmer)
        val headerButton: ImageButton = root.requireViewById(R.id.header_button)
        val badgeText: TextView = root.requireViewById(R.id.badge_text)
        val labelText: TextView = root.requireViewById(R.id.label_text)
        val labelPlaceholder: View = root.requireViewById(R.id.label_placeholder)
        val titleText: TextView = root.requireViewById(R.id.title_text)
        val actions = Actions(root.requireViewById(R.id.actions))
        val divider: View = root.requireViewById(R.id.divider)
        val progressIndicator: LinearProgressIndicator = root.requireViewById(R.id.progress_indicator)
    }

    /**
     * The toolbar that slides in once the header has scrolled away.
     */
    class ToolbarLayout(root: View) {
        val toolbarBackground: View = root.requireViewById(R.id.toolbar_background)
        val toolbar: Toolbar = root.requireViewById(R.id.toolbar)
        val actions = Actions(root.requireViewById(R.id.actions))
        val auctionProgress: LinearProgressIndicator = root.requireViewById(R.id.auction_progress)
    }
}
