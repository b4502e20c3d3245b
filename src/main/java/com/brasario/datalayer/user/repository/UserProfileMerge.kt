/*
 * Applies a profile source to a user as a (User) -> User function, replacing name and phone fields
 * and keeping the current address when the profile has none.
 */
package com.brasario.datalayer.user.repository

import com.brasario.models.common.user.User
import com.brasario.models.user.profile.UserProfile
import profiles.ProfileSource

internal class UserProfileMerge(
    private val source: ProfileSource
) : (User) -> User {

    /**
     * The source must be a UserProfile at runtime, otherwise the cast throws ClassCastException.
     */
    override fun invoke(currentUser: User): User =
        (source as UserProfile).let { account ->
            val address = account.address ?: currentUser.address
            currentUser.copy(
                firstName = account.firstName,
                lastName = account.lastName,
                phoneNumber = account.phoneNumber,
                address = address
            )
        }
}
