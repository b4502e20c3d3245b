package com.brasario.models.user.profile

/**
 * The gender a customer gives in the personal data.
 */
enum class Gender { MALE, FEMALE, OTHER }
