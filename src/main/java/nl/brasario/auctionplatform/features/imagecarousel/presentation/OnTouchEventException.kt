package nl.brasario.auctionplatform.features.imagecarousel.presentation

/**
 * A touch that reached a zoomable image with no parent or while detached.
 */
object OnTouchEventException : IllegalStateException("Touch on a detached zoomable image")
