package com.brasario.models.user.profile

import com.brasario.models.common.address.Address
import com.squareup.moshi.Json
import java.util.Date

/**
 * The signed-in customer's profile as the back end keeps it.
 */
data class UserProfile(
    val firstName: String = "",
    val lastName: String = "",
    val gender: Gender? = null,
    val dateOfBirth: Date? = null,
    val email: String? = null,
    @Json(name = "phoneNumber") val phone: String? = null,
    val address: Address? = null,
    val pushNotificationSubscriptions: PushNotificationSubscriptions = PushNotificationSubscriptions(),
    val newsletterSubscriptions: NewsletterSubscriptions = NewsletterSubscriptions(),
) : ProfileSource()
