package nl.brasario.auctionplatform.features.bids.presentation.items;

import lang.LazyValue;

/**
 * Exposes two shared static LazyValue fields, one the date formatter and one the time formatter
 * for historic bids.
 */
public abstract class HistoricBidItemFormatters {
    public static final LazyValue DATE_FORMATTER = kotlin.a_2.b(HistoricBidItemKt$DATE_FORMATTER$2.INSTANCE);
    public static final LazyValue TIME_FORMATTER = kotlin.a_2.b(HistoricBidItemKt$TIME_FORMATTER$2.INSTANCE);
}
