/*
 * Street and city returned by the postal code lookup.
 */
package nl.brasario.auctionplatform.features.profile.sections.address.model

data class StreetAndCity(val street: String, val city: String)
