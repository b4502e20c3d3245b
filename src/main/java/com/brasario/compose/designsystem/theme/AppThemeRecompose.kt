/*
 * Holds a dark-theme flag and content, and invoking it renders them through AppTheme unchanged.
 */
package com.brasario.compose.designsystem.theme

import androidx.compose.runtime.Composable

private class AppThemeRecompose(
    private val darkTheme: Boolean,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        AppTheme(
            darkTheme = darkTheme,
            content = content,
        )
    }
}
