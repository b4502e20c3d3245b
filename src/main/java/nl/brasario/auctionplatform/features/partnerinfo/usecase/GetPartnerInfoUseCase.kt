/*
 * Wraps the repository call in a LoadResult: a successful load becomes LoadSuccess carrying the
 * partner info, and HTTP or I/O failures become LoadFailure.
 */
package nl.brasario.auctionplatform.features.partnerinfo.usecase

import crash.CrashReporter
import logging.LogForest
import nl.brasario.auctionplatform.features.partnerinfo.repository.PartnerInfoRepository
import result.LoadFailure
import result.LoadResult
import result.LoadSuccess
import retrofit2.HttpException
import java.io.IOException

class GetPartnerInfoUseCase(
    private val repository: PartnerInfoRepository,
    private val crashReporter: CrashReporter,
) {
    /**
     * Any other exception propagates to the caller, including the IllegalArgumentException the
     * repository throws when it gets no body.
     */
    suspend fun getPartnerInfo(partnerId: String): LoadResult {
        return try {
            LoadSuccess(repository.getPartnerInformation(partnerId = partnerId))
        } catch (httpException: HttpException) {
            // Only HTTP errors are reported; network failures are just logged
            crashReporter.recordException(httpException)
            LogForest.log()
            LoadFailure
        } catch (ioException: IOException) {
            LogForest.log()
            LoadFailure
        }
    }
}
