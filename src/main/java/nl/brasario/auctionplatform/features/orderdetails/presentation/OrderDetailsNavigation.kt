package nl.brasario.auctionplatform.features.orderdetails.presentation

import android.content.res.Resources
import android.text.format.DateFormat

sealed class OrderDetailsNavigation {
    /**
     * The e-ticket of [voucherId], which has no document to download.
     */
    data class OpenEticket(val voucherId: String) : OrderDetailsNavigation()
}

/**
 * This time as a date with weekday and time, in the language of [resources].
 */
fun Long.toDetailedDate(resources: Resources): String {
    val locale = resources.configuration.locales[0]
    return DateFormat.format(DateFormat.getBestDateTimePattern(locale, "EEEEdMMMMyyyyHHmm"), this).toString()
}
