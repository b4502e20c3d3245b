package com.brasario.models.user.profile

/**
 * The signed-in customer's profile as the back end keeps it.
 */
data class UserProfile(
    val firstName: String?,
    val lastName: String?,
    val gender: String?,
    val dateOfBirth: String?,
)
