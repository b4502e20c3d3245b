package personalinfo

import app.composite.CompositeHandler
import com.brasario.models.common.user.User
import com.brasario.models.user.profile.personalinfo.PersonalInfo
import java.io.IOException
import nl.brasario.auctionplatform.settings.HammerStorage
import nl.brasario.auctionplatform.settings.setUser
import profiledata.ProfileDataSource
import retrofit2.HttpException

sealed class PersonalInfoResult {
    object Success : PersonalInfoResult()

    /**
     * Refused, with the back end's reason for each field it refused.
     */
    data class Incomplete(val firstNameError: String?, val lastNameError: String?) : PersonalInfoResult()

    data class Error(val message: String?) : PersonalInfoResult()
}

/**
 * Saves the signed-in customer's personal information, and keeps the customer as the back end then
 * has it.
 */
class PersonalInfoRepository(private val profileDataSource: ProfileDataSource, private val hammerStorage: HammerStorage) {
    /**
     * Saves [personalInfo]; gives the customer as the back end then has it.
     */
    suspend fun updatePersonalInfo(personalInfo: PersonalInfo): User =
        profileDataSource.api.updatePersonalInfo(personalInfo).also { hammerStorage.setUser(it) }

    suspend fun update(personalInfo: PersonalInfo): PersonalInfoResult = try {
        updatePersonalInfo(personalInfo)
        PersonalInfoResult.Success
    } catch (e: HttpException) {
        val refusal = CompositeHandler().parseErrorResponse(e)
        val firstNameError = refusal?.findError("firstName")?.message
        val lastNameError = refusal?.findError("lastName")?.message
        if (firstNameError != null || lastNameError != null) {
            PersonalInfoResult.Incomplete(firstNameError, lastNameError)
        } else {
            PersonalInfoResult.Error(refusal?.message)
        }
    } catch (e: IOException) {
        PersonalInfoResult.Error(null)
    }
}
