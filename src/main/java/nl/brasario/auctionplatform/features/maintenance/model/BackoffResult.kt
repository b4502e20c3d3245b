/*
 * States the maintenance screen renders: waiting for a result, done, or a countdown.
 */
package nl.brasario.auctionplatform.features.maintenance.model

sealed class BackoffResult {
    object Loading : BackoffResult()
    object Success : BackoffResult()
    data class Delay(
        val seconds: Int,
    ) : BackoffResult()
}
