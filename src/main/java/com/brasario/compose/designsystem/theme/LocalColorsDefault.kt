/*
 * A function object that returns a new ThemeColors on each invoke, with one shared instance in its
 * companion.
 */
package com.brasario.compose.designsystem.theme

import themetokens.ThemeColors

private class LocalColorsDefault : () -> ThemeColors {
    override fun invoke(): ThemeColors = ThemeColors()

    companion object {
        val defaultInstance = LocalColorsDefault()
    }
}
