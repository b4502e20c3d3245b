package com.brasario.models.common.address

import java.io.Serializable

/**
 * A delivery address, as the back end keeps it in the customer's profile; a part not given yet is
 * empty.
 */
data class Address(
    val street: String = "",
    val houseNumber: String = "",
    val postalCode: String = "",
    val city: String = "",
    val country: Country? = null,
) : Serializable
