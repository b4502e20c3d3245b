package com.brasario.models.common.api

/**
 * The envelope the back end wraps its answers in.
 */
data class HammerResponse(val data: Any? = null)
