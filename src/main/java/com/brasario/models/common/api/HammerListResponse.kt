package com.brasario.models.common.api

/**
 * The back end's envelope around a list ([body]).
 */
data class HammerListResponse<T>(val body: List<T>?)
