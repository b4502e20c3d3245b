package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import auction.ui.items.DecoratedItem
import auctionitems.EventHandler
import com.brasario.models.common.user.User
import com.xwray.groupie.Section
import databinding.DetailToggleBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult

/**
 * The lot page's list: the bidding block with its bids, then the [secondarySection] with the alarm
 * row. A layout with a second list shows the secondary section there; otherwise ([singleList]) it
 * follows in this one.
 */
class AuctionDetailSectionAdapter(
    val adapterPresenter: EventHandler,
    themeProvider: ThemeProvider?,
    singleList: Boolean,
) : Section() {
    private val biddingSection = BiddingSection(adapterPresenter, themeProvider)
    val secondarySection = Section()
    var isAlarmEnabled = false
    var alarmItem: AlarmItem? = null

    init {
        add(biddingSection)
        if (singleList) add(secondarySection)
    }

    /**
     * Shows the lot's latest state, bid by [user] if signed in.
     */
    fun update(result: AuctionDetailResult, user: User?, onToggleAlarm: (Boolean) -> Unit) {
        biddingSection.auctionId = result.auctionDetail.id
        biddingSection.user = user
        biddingSection.update(result)
        if (alarmItem == null) {
            alarmItem = AlarmItem(isAlarmEnabled, onToggleAlarm).also { secondarySection.add(it) }
        }
    }

    fun setOneClickBidEnabled(enabled: Boolean) = biddingSection.setOneClickBidEnabled(enabled)
}

/**
 * The switch that sets an alert for the lot's closing.
 */
class AlarmItem(var isAlarmEnabled: Boolean, private val onToggle: (Boolean) -> Unit) : DecoratedItem() {
    override fun getLayout() = R.layout.item_auction_detail_toggle

    override fun initializeViewBinding(view: View) = DetailToggleBinding(view as SwitchCompat)

    override fun bind(viewBinding: ViewBinding, position: Int) {
        val toggle = (viewBinding as DetailToggleBinding).root
        toggle.setOnCheckedChangeListener(null)
        toggle.setText(R.string.auction_alarm)
        toggle.isChecked = isAlarmEnabled
        toggle.setOnCheckedChangeListener { _, isChecked -> onToggle(isChecked) }
    }
}
