/*
 * Maps a DynamicColor to whatever the item's themeProvider resolves for it under the fixed key
 * given at construction; the result may be null.
 */
package nl.brasario.auctionplatform.features.auctiondetail.presentation.items

import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor

class RelatedCategoryButtonItemBindLambda(
    private val item: RelatedCategoryButtonItem,
    private val key: String
) : (DynamicColor) -> Any? {
    override fun invoke(value: DynamicColor): Any? {
        return item.themeProvider.resolve(key, value)
    }
}
