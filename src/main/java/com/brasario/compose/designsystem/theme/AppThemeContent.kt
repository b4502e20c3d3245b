/*
 * Applies the app's Material 3 theme to composable content. AppTheme creates a private
 * AppThemeContent and invokes it at once. Its invoke builds both color schemes, picks one by the
 * dark flag, and passes it with AppTypography and AppShapes to MaterialTheme.
 */
package com.brasario.compose.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import themeshapes.AppShapes

import themetokens.AppTypography

/**
 * Each call creates a new wrapper and invokes it immediately, so no state carries over between
 * calls.
 */
@Composable
fun AppTheme(darkTheme: Boolean, content: @Composable () -> Unit) = AppThemeContent(darkTheme, content)()

/**
 * A Material Design 3 [MaterialTheme] for this app, using a light or a dark color scheme.
 */
private class AppThemeContent(
    private val darkTheme: Boolean,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Both schemes are rebuilt on every composition even though only one is used; roles not
        // listed keep the Material 3 defaults.
        val lightColorScheme = lightColorScheme(
            primary = Color(0xFF556CF1),
            onPrimary = Color(0xFFFFFFFF),
            background = Color(0xFFFFFFFF),
            onBackground = Color(0xFF000000),
            error = Color(0xFFDF5EA9),
        )
        val darkColorScheme = darkColorScheme(
            primary = Color(0xFF5167E5),
            onPrimary = Color(0xFFF3F3F3),
            background = Color(0xFF121212),
            onBackground = Color(0xFFF3F3F3),
            error = Color(0xFFF789CB),
        )

        MaterialTheme(
            colorScheme = if (darkTheme) darkColorScheme else lightColorScheme,
            typography = AppTypography,
            shapes = AppShapes,
            content = content,
        )
    }
}
