package com.brasario.models.user.profile.api

/**
 * A newsletter the user can subscribe to.
 */
enum class MailSubscriptionId { NEWSLETTER }
