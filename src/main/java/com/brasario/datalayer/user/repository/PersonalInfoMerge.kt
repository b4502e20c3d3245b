/*
 * Applies profile settings to a user as a (User) -> User function, copying lastName and
 * phoneNumber from the profile and keeping every other field of the current user.
 */
package com.brasario.datalayer.user.repository

import com.brasario.models.common.user.User
import com.brasario.models.user.profile.api.ProfileSettingsResponse

internal class PersonalInfoMerge(
    private val profile: ProfileSettingsResponse.Profile
) : (User) -> User {

    override fun invoke(currentUser: User): User =
        profile.let {
            currentUser.copy(
                lastName = it.lastName,
                phoneNumber = it.phoneNumber
            )
        }
}
