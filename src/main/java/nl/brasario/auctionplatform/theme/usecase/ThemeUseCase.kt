package nl.brasario.auctionplatform.theme.usecase

import nl.brasario.auctionplatform.dynamictheme.DynamicThemeManager
import nl.brasario.auctionplatform.theme.repository.ThemeRepository

class ThemeUseCase(
    private val themeManager: DynamicThemeManager,
    private val themeRepository: ThemeRepository,
)
