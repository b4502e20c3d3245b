package app.recent

import java.util.Date

/**
 * A row of the table `recent`: a lot the user viewed, and when.
 */
class RecentEntity(@JvmField val erpId: String, @JvmField val lastModified: Date)
