package themetokens

import androidx.compose.material3.Typography

/**
 * The type scale of the app's Compose screens: Material's.
 */
val AppTypography = Typography()
