package com.brasario.models.common.api

/**
 * The back end's envelope around one object.
 */
data class HammerObjectResponse<T>(val body: T?)
