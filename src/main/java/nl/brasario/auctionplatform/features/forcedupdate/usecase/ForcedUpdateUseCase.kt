package nl.brasario.auctionplatform.features.forcedupdate.usecase

import crash.CrashReporter
import java.io.IOException
import nl.brasario.auctionplatform.features.forcedupdate.repository.ForcedUpdateRepository
import retrofit2.HttpException

class ForcedUpdateUseCase(
    private val repository: ForcedUpdateRepository,
    private val crashReporter: CrashReporter,
) {
    /**
     * True when the installed version is below the back end's minimum. When the back end can't
     * be asked, the app may start.
     */
    suspend fun isUpdateRequired(versionCode: Long): Boolean = try {
        versionCode < repository.getMinimumVersionCode()
    } catch (e: HttpException) {
        crashReporter.recordException(e)
        false
    } catch (e: IOException) {
        false
    }
}
