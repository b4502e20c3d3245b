package com.brasario.models.auction

/**
 * What a lot page shows at once, before its details are loaded.
 */
data class AuctionMini(
    val id: String,
    val accountId: String?,
    val name: String?,
    val subtitle: String?,
    val images: List<String>,
    val thumbnail: String?,
    val promotionType: PromotionType,
    val price: Long?,
    val endDate: Long?,
    val tenantName: String?,
    val bidCount: Int,
    val currencyCode: String?,
    val categoryId: String?,
)

enum class PromotionType { AUCTION }
