/*
 * Holds a customer's account record: id, customer number, optional names and phone numbers, and
 * the phone-login setting.
 */
package com.brasario.models.common.user

/**
 * The signed-in customer.
 */
data class User(
    val id: Long,
    val customerNumber: String?,
    val firstName: String? = null,
    val lastName: String? = null,
    val phoneNumber: String? = null,
    val verifiedPhoneNumber: String? = null,
    val userSettings: UserSettings? = null,
)

data class UserSettings(val allowPhoneLogin: Boolean)
