package nl.brasario.auctionplatform.features.profile.sections.editpassword.usecase

import crash.CrashReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import state.Failure
import state.Loading
import state.Resource
import state.ResourceState
import user.UserRepository
import java.io.IOException

/**
 * Changes the signed-in user's password on the back end.
 */
class UpdatePasswordUseCase(
    private val repository: UserRepository,
    private val crashReporter: CrashReporter,
) {
    /**
     * Loading, then done, or the failure: an HttpException carries the back end's refusal.
     */
    operator fun invoke(currentPassword: String, newPassword: String): Flow<ResourceState<Unit>> = flow {
        emit(Loading)
        emit(
            try {
                Resource(repository.updatePassword(currentPassword, newPassword))
            } catch (e: HttpException) {
                crashReporter.recordException(e)
                Failure(e)
            } catch (e: IOException) {
                Failure(e)
            }
        )
    }
}
