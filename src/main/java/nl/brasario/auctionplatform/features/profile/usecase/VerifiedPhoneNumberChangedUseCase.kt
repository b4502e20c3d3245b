package nl.brasario.auctionplatform.features.profile.usecase

import user.UserRepository

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

class VerifiedPhoneNumberChangedUseCase(private val userRepository: UserRepository) {
    // Skips the current value and only emits when the verified phone number changes
    fun observeUpdates() = userRepository.getUserFlow()
        .distinctUntilChangedBy { it?.verifiedPhoneNumber }
        .drop(1)
        .map {
            // A null user and a user without a verified number both emit null, so collectors
            // cannot tell them apart.
            it?.verifiedPhoneNumber
        }
}
