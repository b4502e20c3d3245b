package contexts

import android.content.Context
import nl.brasario.auctionplatform.R

object ContextHelper {
    /**
     * The analytics account this build reports to; null when the build has none.
     */
    fun resolveAccount(context: Context): String? = context.getString(R.string.analytics_account).ifEmpty { null }
}
