package com.brasario.models.user.profile

import java.io.Serializable

/**
 * The newsletters the user subscribed to, one flag a
 * [com.brasario.models.user.profile.api.MailSubscriptionId].
 */
data class NewsletterSubscriptions(val newsletter: Boolean = false) : Serializable
