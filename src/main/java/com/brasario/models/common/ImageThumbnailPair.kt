package com.brasario.models.common

import java.io.Serializable

/**
 * An image and its small version.
 */
data class ImageThumbnailPair(val url: String, val thumbnailUrl: String) : Serializable
