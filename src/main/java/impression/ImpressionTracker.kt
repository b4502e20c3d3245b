package impression

import com.brasario.auctionplatform.analytics.NoOpAnalytics
import tracking.AnalyticsTracker

/**
 * Reports what the user saw and tapped in a list through [tracker].
 */
class ImpressionTracker(val tracker: AnalyticsTracker = AnalyticsTracker(NoOpAnalytics))
