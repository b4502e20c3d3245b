/*
 * The kinds of consent a user can give or withhold.
 */
package nl.brasario.auctionplatform.features.consent.model

enum class ConsentType { FUNCTIONAL, ANALYTICS, MARKETING, SOCIAL_MEDIA }
