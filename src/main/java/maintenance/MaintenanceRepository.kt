package maintenance

import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import nl.brasario.auctionplatform.features.maintenance.repository.Maintenance
import nl.brasario.auctionplatform.features.maintenance.repository.MaintenanceApiService
import retrofit2.HttpException

/**
 * The back end's maintenance state; [inMaintenance] follows the last answer, for the start to wait
 * on while the maintenance screen asks again.
 */
class MaintenanceRepository(private val service: MaintenanceApiService) {
    val inMaintenance = MutableStateFlow(false)

    suspend fun getMaintenance(): Maintenance = service.getMaintenance().also { inMaintenance.value = it.active }

    /**
     * Whether the back end says it is in maintenance; [whenUnknown] when it can't be asked.
     */
    suspend fun isInMaintenance(whenUnknown: Boolean) = try {
        getMaintenance().active
    } catch (e: IOException) {
        whenUnknown
    } catch (e: HttpException) {
        whenUnknown
    }
}
