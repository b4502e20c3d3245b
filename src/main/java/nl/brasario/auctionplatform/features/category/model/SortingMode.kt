package nl.brasario.auctionplatform.features.category.model

/**
 * The order of a category's lots: closing soonest first, or most bid on first.
 */
enum class SortingMode { TIME, POPULARITY }
