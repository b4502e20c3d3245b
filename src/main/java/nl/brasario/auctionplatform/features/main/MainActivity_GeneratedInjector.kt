package nl.brasario.auctionplatform.features.main

/**
 * Injects MainActivity's fields from its activity graph.
 */
interface MainActivity_GeneratedInjector {
    fun injectMainActivity(activity: MainActivity)
}
