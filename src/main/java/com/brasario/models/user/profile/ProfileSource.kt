package com.brasario.models.user.profile

import java.io.Serializable

/**
 * Whose profile the profile screens show: the signed-in customer's, or nobody's. Serializable, as
 * the profile view model keeps it in its saved state.
 */
sealed class ProfileSource : Serializable

/**
 * The profile of a user who has not signed in: the push messages of this device.
 */
data class AnonymousProfile(val pushNotificationSubscriptions: PushNotificationSubscriptions = PushNotificationSubscriptions()) : ProfileSource()
