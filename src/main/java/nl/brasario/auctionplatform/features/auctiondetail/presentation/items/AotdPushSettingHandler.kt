/*
 * Function object that passes an on/off value straight to the presenter's setAotdPushEnabled and
 * holds no state of its own.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter

class AotdPushSettingHandler(private val presenter: AuctionDetailPresenter) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        presenter.setAotdPushEnabled(enabled)
    }
}
