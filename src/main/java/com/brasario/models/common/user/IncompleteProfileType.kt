package com.brasario.models.common.user

/**
 * What a signed-in user still has to fill in before bidding: nothing, the name, the phone number,
 * or both.
 */
enum class IncompleteProfileType {
    NONE,
    NAME,
    PHONE_NUMBER,
    ALL,
}
