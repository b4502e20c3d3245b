package nl.brasario.auctionplatform.features.maintenance.usecase

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import maintenance.MaintenanceRepository
import nl.brasario.auctionplatform.features.maintenance.model.BackoffResult

class ExponentialBackoffUseCase(val backoffRepository: MaintenanceRepository) {
    /**
     * Asks the back end until its maintenance is over (one it can't reach is not back yet), waiting twice as long before each next try
     * (2, 4, 8, ... seconds, counted down second by second). Each call builds a new flow, so
     * separate callers never share one.
     */
    fun getBackoffResultFlow(): Flow<BackoffResult> = flow {
        var seconds = 2
        while (true) {
            emit(BackoffResult.Loading)
            if (!backoffRepository.isInMaintenance(whenUnknown = true)) break
            for (left in seconds downTo 1) {
                emit(BackoffResult.Delay(left))
                delay(1_000)
            }
            seconds *= 2
        }
        emit(BackoffResult.Success)
    }
}
