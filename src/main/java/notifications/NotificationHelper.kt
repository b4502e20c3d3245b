package notifications

import android.content.Context

/**
 * Posts the app's notifications.
 */
class NotificationHelper(val context: Context)
