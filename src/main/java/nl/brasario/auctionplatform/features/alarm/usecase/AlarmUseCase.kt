package nl.brasario.auctionplatform.features.alarm.usecase

import java.util.Date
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

    suspend fun setAlarm(detail: AuctionDetail, enabled: Boolean) {
        val alarm = AlarmEntity(detail.lotId, detail.erpProductId, Date(detail.endDate), detail.name, detail.toShareData().path, null)
        if (enabled) alarmRepository.add(alarm) else alarmRepository.remove(alarm)
    }
}
