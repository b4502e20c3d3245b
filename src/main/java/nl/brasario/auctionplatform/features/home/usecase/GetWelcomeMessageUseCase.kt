package nl.brasario.auctionplatform.features.home.usecase

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import nl.brasario.auctionplatform.R
import user.UserRepository

class GetWelcomeMessageUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: UserRepository,
) {

    /**
     * Both arrays are read once, when the use case is constructed.
     */
    private val greetings: Array<String> = context.resources.getStringArray(R.array.welcome_greetings)
    private val continueBiddingPhrases: Array<String> = context.resources.getStringArray(R.array.continue_bidding_phrases)

    /**
     * One of the greetings, with the customer number when a user is signed in. first() throws if
     * the user flow completes without emitting.
     */
    suspend fun getWelcomingMessage(): String =
        userRepository
            .getUserFlow()
            .map { user -> user?.customerNumber?.let { context.getString(R.string.greeting_customer, greetings.random(), it) } ?: greetings.random() }
            .first()

    /**
     * One of the phrases with the customer number; firstOrNull() gives null on an empty flow, and
     * the plain let still formats the string, so null is passed as the customer number.
     */
    suspend fun getContinueBiddingMessage(): String =
        userRepository
            .getUserFlow()
            .firstOrNull()
            ?.customerNumber
            .let { customerNumber -> context.getString(R.string.continue_bidding_customer, continueBiddingPhrases.random(), customerNumber) }
}
