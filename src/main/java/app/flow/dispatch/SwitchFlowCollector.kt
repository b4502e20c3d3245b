/*
 * Routes each value a flow emits to one of many collecting behaviours, picked by the integer kind
 * fixed at construction: kinds 0 to 20, plus a default for any other number. Each branch casts
 * target and state to the types it expects, so the captured values must match the kind, or the
 * first emission throws a ClassCastException. Most branches treat target as the downstream
 * collector and forward a filtered, mapped or combined value. A few write into Compose state, a
 * list or another object and emit nothing. Any state that lasts between calls lives in the
 * captured objects, such as the listener list or the ObjectRef of ids.
 */
package app.flow.dispatch

import D.d_2
import D.e_2
import D.h_2
import Md.j_2
import Ua.i_2
import androidx.activity.BackEventCompat
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.paging.LoadType
import auctionevents.AuctionSocketEvent
import auctionevents.AuctionStatusEvent
import auctionevents.AuctionUpdateEvent
import auctionevents.BidEvent
import categorypage.CategoryPageData
import categorypage.CategoryPageKey
import com.brasario.compose.features.appsettings.model.TestScreenContainerState
import com.brasario.domain.review.model.ReviewInvitation
import com.brasario.models.auction.category.Category
import com.brasario.models.common.user.User
import com.brasario.models.user.testscreen.model.TestScreenSettings
import com.google.android.gms.internal.measurement.t2_2
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.q
import kotlinx.coroutines.flow.s
import kotlinx.coroutines.flow.update
import nl.brasario.auctionplatform.features.account.usecase.GetDashboardUseCase
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity
import nl.brasario.auctionplatform.features.alarm.repository.AlarmRepositoryImpl
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetailResult
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.auctiondetail.presentation.SingleAuctionDetailViewModel
import nl.brasario.auctionplatform.features.bids.model.RecentAuctions
import nl.brasario.auctionplatform.features.home.model.HomeCategories
import nl.brasario.auctionplatform.features.home.presentation.HomeViewModel
import nl.brasario.auctionplatform.features.home.usecase.HomeUseCase
import nl.brasario.auctionplatform.features.inyourarea.model.AuctionsByLocation
import nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaViewModel
import nl.brasario.auctionplatform.features.recent.presentation.RecentViewModel
import q9.p_2
import recentlyviewed.RecentlyViewedItem
import testscreen.TestScreenContainerViewModel

/**
 * Flow collector shared by several collecting lambdas; [kind] selects which one runs,
 * [target] and [state] hold the values that lambda captured.
 */
@Suppress("UNCHECKED_CAST")
class SwitchFlowCollector(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val state: Any?,
) : FlowCollector<Any?> {
    /**
     * Every call is handled on its own; the result depends only on kind, the incoming value and
     * the current contents of target and state.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Non-null values pass straight through, and a null value emits nothing and runs the
            // captured callback instead.
            0 -> if (value != null) (target as FlowCollector<Any?>).emit(value) else (state as () -> Unit)()
            // The value is handed to target's p first, and the AtomicBoolean is set only after
            // that call returns, so the flag stays false if p throws.
            1 -> {
                (target as j_2).p(value)
                (state as AtomicBoolean).set(true)
            }
            // Keeps target as a live list of d_2 entries and publishes whether it is non-empty.
            // Adding one d_2 and then an e_2 whose a is that entry leaves the list empty and the
            // state false.
            2 -> {
                val sideEffect = value as h_2
                val listeners = target as ArrayList<Any?>
                when (sideEffect) {
                    is d_2 -> listeners.add(sideEffect)
                    is e_2 -> listeners.remove(sideEffect.a)
                }
                (state as MutableState<Boolean>).value = listeners.isNotEmpty()
            }

            3 -> {
                val value = value as AuctionSocketEvent
                val externalIds = state as Ref.ObjectRef<Collection<*>>
                // The id set is read from the ObjectRef on every emission, so reassigning its
                // element changes the filter without rebuilding the collector. With ids {7}, a bid
                // on auction 7 passes, a bid on 8 is dropped, and any other socket event type is
                // always dropped.
                if (value is BidEvent && externalIds.element.contains(value.auctionId) || value is AuctionUpdateEvent && externalIds.element.contains(value.auction.id) || value is AuctionStatusEvent && externalIds.element.contains(value.auctionId)) (target as FlowCollector<Any?>).emit(
                    value
                )
            }
            4 -> {
                val it = value as BidEvent
                // The current user is looked up again for each bid. If there is none, every bid is
                // forwarded.
                val currentUser = (state as GetDashboardUseCase).userRepository.getUser().q()
                // Updates caused by the current user are skipped
                if (!(currentUser != null && currentUser.id == it.bidder?.userId)) (target as FlowCollector<Any?>).emit(value)
            }
            // Only the active auctions are converted by the view model's toRecentItems and
            // emitted.
            5 -> {
                val auctions = (value as RecentAuctions).active
                (target as FlowCollector<Any?>).emit((state as RecentViewModel).toRecentItems(auctions))
            }
            6 -> {
                val status = value as i_2
                val queuedPair = target as com.urbanairship.push.b_2
                // Passes when the d flag is already set or the incoming status differs from the
                // captured one. With c empty it only sets d, so later emissions pass regardless of
                // status.
                if (queuedPair.d || status != state as i_2) {
                    val it = queuedPair.c.iterator()
                    if (it.hasNext()) {
                        t2_2.u(it.next())
                        throw NullPointerException()
                    }
                    queuedPair.d = true
                }
            }
            7 -> {
                // Alarms whose date lies before the current time are dropped. An alarm dated
                // exactly now is kept, and now() is read once per alarm.
                val activeAlarms = value as List<AlarmEntity>
                val localDataSource = state as AlarmRepositoryImpl
                (target as FlowCollector<Any?>).emit(activeAlarms.filter { alarm -> !alarm.date.before(localDataSource.timeProvider.now()) })
            }
            // Removes any recently viewed entry whose id equals the auction id captured in the
            // parameter; kind 9 does the same with a supplier id.
            8 -> {
                val it = value as List<RecentlyViewedItem>
                val id = (state as AuctionDetailParameter.Auction).id
                (target as FlowCollector<Any?>).emit(it.filterNot { alarm -> alarm.id == id })
            }
            9 -> {
                val it = value as List<RecentlyViewedItem>
                val supplierId = (state as AuctionDetailParameter.Supplier).id
                (target as FlowCollector<Any?>).emit(it.filterNot { alarm -> alarm.id == supplierId })
            }
            10 -> {
                val it = value as Boolean
                val hasAuction = (state as SingleAuctionDetailViewModel).auctionFlow.s()
                // The boolean is paired with the result of auctionFlow.s(); when that result is
                // null, nothing is emitted for this value.
                if (hasAuction != null) (target as FlowCollector<Any?>).emit(Pair(it, hasAuction))
            }
            11 -> {
                // True emits the captured invitation, which may itself be null, and false always
                // emits null.
                val value = if (value as Boolean) state as ReviewInvitation? else null
                (target as FlowCollector<Any?>).emit(value)
            }
            12 -> {
                val it = value as AuctionDetailResult
                // A closed auction is rewritten as a Closed result that keeps only auctionDetail,
                // with every other field null or false. An open result is emitted unchanged.
                val result = if (it.auctionDetail.isClosed) AuctionDetailResult.Closed(
                    it.auctionDetail, null, null, false, null, null, false
                ) else it
                (target as FlowCollector<Any?>).emit(result)
            }
            13 -> {
                val it = value as Pair<List<*>?, *>?
                val listCategories = (state as HomeViewModel).homeUseCase
                // A null pair, a null first list or an empty one all choose loadWithoutItems.
                val result = if (it?.first.isNullOrEmpty()) listCategories.loadWithoutItems() else listCategories.loadWithItems()
                (target as FlowCollector<Any?>).emit(result)
            }
            14 -> {
                val categories = value as List<Category>
                val selectedCategory = (state as HomeUseCase).secondary as Category
                val defaultCategory = (state as HomeUseCase).primary as Category
                // The default category is appended after the incoming ones, so it is always the
                // last entry.
                val listCategories = categories + defaultCategory
                // The total covers only the incoming categories and counts a null auctionCount as
                // 0, so counts 3, null and 5 give 8.
                val totalAdverts = categories.sumOf { it.auctionCount ?: 0 }
                (target as FlowCollector<Any?>).emit(
                    HomeCategories(
                        listCategories,
                        selectedCategory,
                        totalAdverts
                    )
                )
            }
            15 -> {
                val userInfo = value as User?
                val welcomeTitle = if (userInfo != null) {
                    val welcomeText =
                        ((state as HomeUseCase).primary as Array<String>).random()
                    // The random template is formatted with the user's first name in the default
                    // locale. Fallback strings are used as they are, without formatting.
                    String.format(Locale.getDefault(), welcomeText, userInfo.firstName)
                } else {
                    ((state as HomeUseCase).fallback as Array<String>).random()
                }

                (target as FlowCollector<Any?>).emit(welcomeTitle)
            }
            // Each back-gesture event marks the gesture as in progress and copies its progress
            // value, which runs from 0 to 1, into the float state.
            16 -> {
                val it = value as BackEventCompat
                (target as MutableState<Boolean>).value = true
                (state as MutableFloatState).floatValue = it.progress
            }

            // Reads the entry under the key p_2.a through c, casts it to a nullable String and
            // emits it wrapped in q9.j_2.
            17 -> {
                val preferences = value as androidx.datastore.preferences.core.a_2

                (target as FlowCollector<Any?>).emit(q9.j_2(preferences.c(p_2.a) as String?))
            }

            18 -> {
                val it = value as CategoryPageData
                // Page data is forwarded only when its category, sort order and filter all equal
                // the captured key. Data for any other key is dropped silently.
                if (it.category == (state as CategoryPageKey).category && it.sortOrder == (state as CategoryPageKey).sortOrder && it.filter == (state as CategoryPageKey).filter) (target as FlowCollector<Any?>).emit(
                    value
                )
            }

            // Nothing is emitted; the captured LoadType and the incoming value go to target's b.
            19 -> {
                val state1 = value as u2.d_2
                (target as androidx.paging.p_2).b(state as LoadType, state1)
            }
            20 -> {
                val auctionsByLocation = value as AuctionsByLocation
                val presentationState = state as InYourAreaViewModel
                // When a category is selected and it has no auctions, the selection is cleared
                // instead of emitting. Without a category, even an empty result is forwarded.
                if (auctionsByLocation.category != null && auctionsByLocation.locationAuctions
                        .isEmpty()
                ) {
                    presentationState.selectedCategory.update { null }
                } else {
                    (target as FlowCollector<Any?>).emit(value)
                }
            }

            else -> {
                // Handles every kind not matched above by combining the settings with values read
                // from the view model on each emission.
                val value = value as TestScreenSettings
                val viewModel = state as TestScreenContainerViewModel
                val dashboardSettingsState = viewModel.notificationSettingsRepository.getSettings()
                val alarmConfigSettings = viewModel.tokenRepository.getToken() as String
                val v7Instances = viewModel.channelId
                // A missing channel id becomes an empty string, while extraInfo and debugInfo are
                // passed through as they are.
                val microWebViewVersions = v7Instances ?: ""
                val v8Instances = viewModel.extraInfo
                val v9Instances = viewModel.debugInfo
                (target as FlowCollector<Any?>).emit(
                    TestScreenContainerState(
                        value,
                        dashboardSettingsState,
                        alarmConfigSettings,
                        microWebViewVersions,
                        v8Instances,
                        v9Instances
                    )
                )
            }
        }
    }
}
