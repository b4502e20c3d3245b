package newlotmodel

/**
 * A new lot of the same product to point the user at: its name, price and closing time.
 */
data class NewLotData(val lotId: String, val title: String, val price: Long, val currencyCode: String, val endDate: Long)
