package config

import theme.ThemePreferences

/**
 * The settings the start-up steps read: the chosen night mode.
 */
class UseCaseConfig(val preferences: ThemePreferences)
