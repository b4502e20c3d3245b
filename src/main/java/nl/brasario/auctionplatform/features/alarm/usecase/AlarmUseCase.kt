package nl.brasario.auctionplatform.features.alarm.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import auction.Auction
import java.util.Date
import kotlinx.coroutines.flow.first
import mappers.toAuction
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import models.toShareData
import nl.brasario.auctionplatform.features.alarm.database.AlarmEntity
import nl.brasario.auctionplatform.features.alarm.repository.AlarmRepository
import nl.brasario.auctionplatform.features.auctiondetail.model.AuctionDetail
import nl.brasario.auctionplatform.features.auctiondetail.repository.AuctionDetailRepository
import nl.brasario.auctionplatform.features.favorites.repository.FavoritesRepository
import user.UserRepository

/**
 * The alarms the user sets on lots, kept on the device.
 */
class AlarmUseCase(
    private val alarmRepository: AlarmRepository,
    private val auctionDetailRepository: AuctionDetailRepository,
    private val favoritesRepository: FavoritesRepository,
    private val userRepository: UserRepository,
) {
    /** Whether the lot has an alarm, again on each change. */
    fun hasAlarm(lotId: String): Flow<Boolean> =
        alarmRepository.alarms.map { alarms -> alarms.any { it.lotId == lotId } }.distinctUntilChanged()

    /**
     * The lots with an alarm that has yet to go off, as the back end has them now, each marked
     * when it is a favourite.
     */
    fun getAuctions(): LiveData<ResourceState<List<Auction>>> = liveData {
        emit(Loading)
        val lots = try {
            alarmRepository.alarms.first()
                .filter { it.expiryTime.time >= System.currentTimeMillis() }
                .map { auctionDetailRepository.getAuctionDetail(it.lotId) }
        } catch (e: Exception) {
            emit(Failure(e))
            return@liveData
        }
        emitSource(
            favoritesRepository.favoriteIds.map { ids ->
                Resource(lots.map { it.toAuction(isFavorite = it.id in ids) })
            }.asLiveData(),
        )
    }

    suspend fun setAlarm(detail: AuctionDetail, enabled: Boolean) {
        val alarm = AlarmEntity(detail.lotId, detail.erpProductId, Date(detail.endDate), detail.name, detail.toShareData().path, null)
        if (enabled) alarmRepository.add(alarm) else alarmRepository.remove(alarm)
    }
}
