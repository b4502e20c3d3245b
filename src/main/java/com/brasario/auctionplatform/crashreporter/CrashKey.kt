package com.brasario.auctionplatform.crashreporter

/**
 * Custom keys attached to crash reports.
 */
enum class CrashKey(val key: String) {
    ERP_PRODUCT_ID("erp_product_id"),
    PRODUCT_ID("product_id"),
}
