package nl.brasario.auctionplatform.features.splashscreen.presentation

/**
 * Injects RoutingActivity's fields from its activity graph.
 */
interface RoutingActivity_GeneratedInjector {
    fun injectRoutingActivity(activity: RoutingActivity)
}
