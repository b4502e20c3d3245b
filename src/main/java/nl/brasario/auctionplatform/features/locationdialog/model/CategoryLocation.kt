package nl.brasario.auctionplatform.features.locationdialog.model

/**
 * A place that lots are looked for around, with the name it is shown by (empty for the user's own
 * position).
 */
data class CategoryLocation(val name: String, val latitude: Double, val longitude: Double)
