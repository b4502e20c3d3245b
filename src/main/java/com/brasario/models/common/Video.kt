package com.brasario.models.common

import java.io.Serializable

/**
 * A video of a review or a lot: where it plays and its still.
 */
data class Video(val url: String, val thumbnailUrl: String?) : Serializable
