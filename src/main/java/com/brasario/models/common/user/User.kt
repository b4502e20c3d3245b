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
)
