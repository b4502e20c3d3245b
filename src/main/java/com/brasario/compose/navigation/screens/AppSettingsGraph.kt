package com.brasario.compose.navigation.screens

import com.brasario.compose.navigation.HammerNavigation
import kotlinx.serialization.Serializable

@Serializable
public abstract class AppSettingsGraph : HammerNavigation
