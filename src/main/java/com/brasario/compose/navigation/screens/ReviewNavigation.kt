/*
 * A serializable route whose erpProductId and categoryIds are encoded with it, so the destination
 * receives both values.
 */
package com.brasario.compose.navigation.screens

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
data class ReviewNavigation(
    val erpProductId: String,
    val categoryIds: List<String>,
) : HammerNavigation
