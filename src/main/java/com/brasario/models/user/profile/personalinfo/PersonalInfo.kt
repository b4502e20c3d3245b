package com.brasario.models.user.profile.personalinfo

import com.brasario.models.user.profile.Gender
import java.util.Date

/**
 * The personal part of a profile that the customer edits.
 */
data class PersonalInfo(
    val firstName: String,
    val lastName: String,
    val gender: Gender?,
    val dateOfBirth: Date?,
)
