package com.brasario.models.user.profile.personalinfo

/**
 * The personal part of a profile that the customer edits.
 */
data class PersonalInfo(
    val firstName: String?,
    val lastName: String?,
    val gender: String?,
    val dateOfBirth: String?,
)
