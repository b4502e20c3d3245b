package nl.brasario.auctionplatform.core.deeplinks

/**
 * A screen of the app that a link opens, with the link's query parameters.
 */
abstract class Deeplink {
    abstract val query: Map<String, String>?
}
