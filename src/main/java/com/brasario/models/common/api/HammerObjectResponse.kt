package com.brasario.models.common.api

/**
 * The back end's envelope around one object ([body], which some callers read as [data]).
 */
data class HammerObjectResponse<T>(val body: T?) {
    val data: T? get() = body
}
