package nl.brasario.auctionplatform.theme.repository

/**
 * The theme part of the back end.
 */
interface ThemeApiService
