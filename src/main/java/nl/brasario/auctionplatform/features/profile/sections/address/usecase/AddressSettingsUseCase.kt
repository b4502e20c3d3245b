package nl.brasario.auctionplatform.features.profile.sections.address.usecase

import app.composite.CompositeHandler
import app.composite.ErrorResponse
import com.brasario.models.common.address.Address
import crash.CrashReporter
import java.io.IOException
import retrofit2.HttpException
import user.UserRepository

/**
 * Saves the signed-in customer's delivery address.
 */
class AddressSettingsUseCase(
    private val userRepository: UserRepository,
    private val errorParser: CompositeHandler,
    private val crashReporter: CrashReporter,
) {
    /**
     * Null once [address] is saved; else the back end's refusal, with no message or field errors
     * when the request did not go through.
     */
    suspend fun updateAddress(address: Address): ErrorResponse? = try {
        userRepository.updateAddress(address)
        null
    } catch (e: HttpException) {
        crashReporter.report(e)
        errorParser.parseErrorResponse(e) ?: ErrorResponse(null, emptyList())
    } catch (e: IOException) {
        ErrorResponse(null, emptyList())
    }
}
