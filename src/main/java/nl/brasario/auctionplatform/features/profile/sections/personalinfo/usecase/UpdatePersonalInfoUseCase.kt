/*
 * Sends the record to the repository and turns the outcome into an UpdateResult. Success wraps
 * what the repository returns. HTTP failures are logged, reported and parsed. Messages for the
 * three known fields become a ValidationError; otherwise all messages are joined into a
 * GenericError. JSON data errors are reported, IO errors are only logged, and both give an empty
 * ValidationError. Any other exception propagates to the caller.
 */
package nl.brasario.auctionplatform.features.profile.sections.personalinfo.usecase

import com.brasario.models.user.profile.personalinfo.PersonalInfo
import com.squareup.moshi.JsonDataException
import crash.CrashReporter
import app.composite.CompositeHandler
import logging.Log
import personalinfo.PersonalInfoRepository
import result.GenericError
import result.Success
import result.UpdateResult
import result.ValidationError
import retrofit2.HttpException
import java.io.IOException

/**
 * These keys are matched against the field names in the parsed error response.
 */
private const val KEY_FIRST_NAME = "firstName"
private const val KEY_LAST_NAME = "lastName"
private const val KEY_DATE_OF_BIRTH = "dateOfBirth"

class UpdatePersonalInfoUseCase(
    private val repository: PersonalInfoRepository,
    private val errorParser: CompositeHandler,
    private val crashReporter: CrashReporter,
) {
    suspend fun update(personalInfo: PersonalInfo): UpdateResult =
        try {
            Success(repository.updatePersonalInfo(personalInfo))
        } catch (e: HttpException) {
            Log.log()
            crashReporter.report(e)
            // When parsing gives null, all three field messages are null, so the result is a
            // GenericError with a null message.
            val errorResponse = errorParser.parseErrorResponse(e)

            val firstName = errorResponse?.findError(KEY_FIRST_NAME)?.message
            val lastName = errorResponse?.findError(KEY_LAST_NAME)?.message
            val dateOfBirth = errorResponse?.findError(KEY_DATE_OF_BIRTH)?.message

            // Field errors win; otherwise all returned errors are joined into one message.
            if (firstName != null || lastName != null || dateOfBirth != null) {
                ValidationError(
                    firstName = firstName,
                    lastName = lastName,
                    dateOfBirth = dateOfBirth
                )
            } else {
                // Messages A and B become "A• \nB": a bullet and a space follow each message
                // except the last, then a newline.
                GenericError(
                    errorMessage = errorResponse?.errors?.joinToString(separator = "\u2022 \n") { it.message }
                )
            }
        } catch (e: JsonDataException) {
            Log.log()
            crashReporter.report(e)
            ValidationError(
                firstName = null,
                lastName = null,
                dateOfBirth = null
            )
        } catch (ignore: IOException) {
            Log.log()
            ValidationError(
                firstName = null,
                lastName = null,
                dateOfBirth = null
            )
        }
}
