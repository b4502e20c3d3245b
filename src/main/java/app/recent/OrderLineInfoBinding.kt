package app.recent

import app.converters.InfoTypeLookup

/**
 * The store of the table `recent`, which its insertion and update adapters belong to.
 */
class OrderLineInfoBinding {
    @JvmField val converters = InfoTypeLookup
}
