package nl.brasario.auctionplatform.features.auctiondetail.usecase

/**
 * Handed to the lot page's view model, which calls none of its members yet.
 */
class AuctionOfTheDayUseCase
