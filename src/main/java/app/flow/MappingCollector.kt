/*
 * Adapts one upstream flow into another by mapping, filtering or unwrapping each value before it
 * reaches the wrapped downstream collector. The constructor-fixed mode chooses a single branch of
 * emit, and that branch decides the value's expected type and what is passed on. Branches that
 * cast with as fail with an exception when the value has a different type. Branches built on ?.let
 * or an is test drop values instead. The collector keeps no state between emissions apart from its
 * two fields.
 */
package app.flow

import Fa.k
import S1.d_2
import S1.h_2
import S1.j_2
import S1.l_2
import S1.o_2
import consent.ConsentOption
import favorites.FavoriteIdsHolder
import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationEvent
import text.DialogTextResource
import theme.NightModeSetting
import updates.AccountUpdate
import updates.AchievementNotification
import updates.ItemUpdate
import updates.PlacedBidEvent
import updates.ScoreUpdate
import com.brasario.compose.features.appsettings.model.RecentEndpointsState
import com.brasario.models.common.user.IncompleteProfileType
import com.brasario.models.common.user.User
import com.brasario.models.user.testscreen.model.TestScreenSettings
import nl.brasario.auctionplatform.consent.model.ConsentSettings
import nl.brasario.auctionplatform.settings.model.HammerSettings
import nl.brasario.auctionplatform.socket.api.AchievementGained
import nl.brasario.auctionplatform.features.locationdialog.model.AutoCompleteHistoryEntity
import nl.brasario.auctionplatform.features.locationdialog.model.toAutoCompleteCity

// Maps or filters each collected value for the flow selected by [mode] before passing it downstream.
@Suppress("UNCHECKED_CAST")
class MappingCollector(
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val mode: Int,
) : FlowCollector<Any?> {
    /**
     * Each call emits at most one value downstream and suspends until that emit returns, so
     * upstream backpressure passes straight through.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val u = value as User?
                val type = when {
                    u == null -> IncompleteProfileType.NONE
                    (u.firstName.isBlank() || u.lastName.isBlank()) && u.phoneNumber.isBlank() -> IncompleteProfileType.ALL
                    u.firstName.isBlank() || u.lastName.isBlank() -> IncompleteProfileType.NAME
                    u.phoneNumber.isBlank() -> IncompleteProfileType.PHONE_NUMBER
                    else -> IncompleteProfileType.NONE
                }
                downstream.emit(type)
            }
            // Modes 1 to 4 each read one ConsentSettings flag and pair it with a fixed title and
            // description resource; the fourth argument is true in all four.
            1 -> {
                val s = value as ConsentSettings
                downstream.emit(
                    ConsentOption(
                        DialogTextResource(2132083023),
                        DialogTextResource(2132083022),
                        s.functional,
                        true,
                    )
                )
            }
            2 -> {
                val s = value as ConsentSettings
                downstream.emit(
                    ConsentOption(
                        DialogTextResource(2132083021),
                        DialogTextResource(2132083020),
                        s.analytics,
                        true,
                    )
                )
            }
            3 -> {
                val s = value as ConsentSettings
                downstream.emit(
                    ConsentOption(
                        DialogTextResource(2132083025),
                        DialogTextResource(2132083024),
                        s.marketing,
                        true,
                    )
                )
            }
            4 -> {
                val s = value as ConsentSettings
                downstream.emit(
                    ConsentOption(
                        DialogTextResource(2132083031),
                        DialogTextResource(2132083030),
                        s.socialMedia,
                        true,
                    )
                )
            }
            // A null string is skipped rather than emitted.
            5 -> (value as String?)?.let { downstream.emit(it) }
            // Emits only the non-null a of a non-null k; mode 7 passes the k itself on.
            6 -> (value as k?)?.a?.let { downstream.emit(it) }
            7 -> (value as k?)?.let { downstream.emit(it) }
            8 -> {
                // Converted element by element in order; an empty list still emits an empty list.
                val list = value as List<AutoCompleteHistoryEntity>
                downstream.emit(list.map { it.toAutoCompleteCity() })
            }
            9 -> downstream.emit((value as TestScreenSettings).customEP)
            // An empty recentEps gives Empty even when customEP is set; otherwise the list and
            // customEP are emitted together as Success.
            10 -> {
                val s = value as TestScreenSettings
                downstream.emit(
                    if (s.recentEps.isEmpty()) RecentEndpointsState.Empty
                    else RecentEndpointsState.Success(
                        s.recentEps,
                        s.customEP,
                    )
                )
            }
            // Nothing is emitted when the user or its profileStatus() result is null.
            11 -> (value as User?)?.profileStatus()?.let { downstream.emit(it) }
            // Modes 12 to 14 each project one field of HammerSettings, so each field change needs
            // its own collector.
            12 -> downstream.emit((value as HammerSettings).user)
            13 -> downstream.emit((value as HammerSettings).notificationSettings)
            14 -> downstream.emit((value as HammerSettings).serverTimeOffset)
            15 -> {
                val gained = value as AchievementGained
                downstream.emit(
                    AchievementNotification(
                        gained.achievement.id,
                        gained.achievement.points,
                        gained.scorecard.totalPoints,
                        gained.achievement.title,
                        gained.achievement.description,
                        gained.achievement.imageUrl!!,
                        gained.achievement.highlighted,
                        gained.achievement.completed,
                    )
                )
            }
            16 -> {
                val gained = value as AchievementGained
                downstream.emit(
                    ScoreUpdate(
                        gained.achievement.points,
                        gained.scorecard.totalPoints,
                    )
                )
            }
            17 -> {
                // The cast only checks the type; the emitted NavigationEvent carries Unit whatever
                // the value is, including null.
                value as AchievementGained?
                downstream.emit(NavigationEvent(Unit))
            }
            // Passes any non-null value through unchanged.
            18 -> value?.let { downstream.emit(it) }
            19 -> downstream.emit((value as FavoriteIdsHolder).ids)
            20 -> downstream.emit((value as NightModeSetting).value)
            // Modes 21 and 22 filter by type, so values of other types are dropped silently
            // instead of throwing.
            21 -> if (value is AccountUpdate) downstream.emit(value)
            22 -> if (value is PlacedBidEvent) downstream.emit(value)
            // Modes 23 to 27 emit Unit once per value, keeping only the timing; the cast still
            // runs, so a value of the wrong type throws.
            23 -> downstream.emit((value as AccountUpdate?).let { })
            24 -> downstream.emit((value as PlacedBidEvent?).let { })
            25 -> downstream.emit((value as ItemUpdate?).let { })
            26 -> downstream.emit((value as Number).toInt().let { })
            27 -> downstream.emit((value as User?).let { })
            28 -> {
                // For j_2 its b is rethrown to the collector, for d_2 its b is emitted, and h_2 or
                // o_2 raise IllegalStateException.
                val data = when (val v = (value as l_2)) {
                    is j_2 -> throw v.b
                    is d_2 -> v.b
                    is h_2, is o_2 -> throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: " +
                        "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                }
                // Reached only from the d_2 branch, because every other branch throws.
                downstream.emit(data)
            }
            else -> if ((value as Number).toInt() != -1) downstream.emit(value)
        }
    }
}
