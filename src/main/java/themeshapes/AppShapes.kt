package themeshapes

import androidx.compose.material3.Shapes

/**
 * The shapes of the app's Compose screens: Material's.
 */
val AppShapes = Shapes()
