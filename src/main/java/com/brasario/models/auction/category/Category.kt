package com.brasario.models.auction.category

/**
 * An auction category: its web path, the number of running lots and its subcategories.
 */
data class Category(
    val id: String,
    val name: String,
    val title: String,
    val count: Int?,
    val subCategories: List<Category>,
    val path: String,
) : java.io.Serializable {
    /**
     * Every category below this one, at any depth.
     */
    fun subcategories(): List<Category> = subCategories.flatMap { listOf(it) + it.subcategories() }
}
