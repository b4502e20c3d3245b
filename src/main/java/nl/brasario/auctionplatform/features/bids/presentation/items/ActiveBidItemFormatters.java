/*
 * Exposes one shared static LazyValue that serves as the active bid date formatter.
 */
package nl.brasario.auctionplatform.features.bids.presentation.items;

import lang.LazyValue;

public abstract class ActiveBidItemFormatters {
    public static final LazyValue DATE_FORMATTER = kotlin.a_2.b(ActiveBidItemKt$DATE_FORMATTER$2.INSTANCE);
}
