/*
 * Holds the promo screen's use case, a shared flow of close signals and a handler that carries the
 * analytics tracker.
 */
package nl.brasario.auctionplatform.features.notificationpromo.presentation

import base.BaseViewModel
import com.xwray.groupie.Section
import kotlinx.coroutines.flow.MutableSharedFlow
import nl.brasario.auctionplatform.features.notificationpromo.usecase.NotificationPromoUseCase
import tracking.AnalyticsTracker

class NotificationPromoViewModel(val promoUseCase: NotificationPromoUseCase, tracker: AnalyticsTracker) : BaseViewModel() {
    val shouldCloseState = MutableSharedFlow<Boolean>()

    /**
     * This is the same MutableSharedFlow object, not a read-only view, so holders of shouldClose
     * can emit into it too.
     */
    val shouldClose = shouldCloseState

    val actionHandler = PromoActionHandler(tracker)
}

/**
 * Where the promo's actions are counted.
 */
class PromoActionHandler(val tracker: AnalyticsTracker)

/**
 * The promo's points, one item each.
 */
class NotificationPromoSection : Section()
