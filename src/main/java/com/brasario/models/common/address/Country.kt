package com.brasario.models.common.address

import java.io.Serializable

/**
 * A country that an address can be in: its ISO code (NL) and its name.
 */
data class Country(val code: String, val name: String) : Serializable
