package com.brasario.featureswitch.usecase

/**
 * Tells which features are switched on.
 */
class GetFeatureSettingsUseCase
