package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import auctionitems.EventHandler
import auctionitems.ToggleRowItem
import com.brasario.models.common.user.User
import com.xwray.groupie.Section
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
    val biddingSection = BiddingSection(adapterPresenter, themeProvider)
    val secondarySection = Section()
    var isAlarmEnabled = false
    var alarmItem: AlarmItem? = null

    /**
     * The signed-in user, who bids; null for a guest.
     */
    var user: User? = null

    init {
        add(biddingSection)
        if (singleList) add(secondarySection)
    }

    /**
     * Shows the lot's latest state.
     */
    fun update(result: AuctionDetailResult) {
        biddingSection.auctionId = result.auctionDetail.id
        biddingSection.user = user
        biddingSection.update(result)
        if (alarmItem == null) {
            alarmItem = AlarmItem(isAlarmEnabled, adapterPresenter::onClickAlarmToggle).also { secondarySection.add(it) }
        }
    }

    fun setOneClickBidEnabled(enabled: Boolean) = biddingSection.setOneClickBidEnabled(enabled)
}

/**
 * The switch that sets an alert for the lot's closing.
 */
class AlarmItem(var isAlarmEnabled: Boolean, private val onChanged: (Boolean) -> Unit) : ToggleRowItem(R.string.auction_alarm) {
    override val isOn get() = isAlarmEnabled

    override fun onToggle(isChecked: Boolean) = onChanged(isChecked)
}
