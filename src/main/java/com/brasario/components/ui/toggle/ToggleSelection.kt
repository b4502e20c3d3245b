package com.brasario.components.ui.toggle

/**
 * A side of a two-way toggle.
 */
enum class ToggleSelection { LEFT, RIGHT }
