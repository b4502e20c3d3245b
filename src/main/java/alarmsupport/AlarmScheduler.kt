package alarmsupport

import android.app.AlarmManager
import android.content.Context

/**
 * Sets the device alarms that remind of lots closing.
 */
class AlarmScheduler(val context: Context, val alarmManager: AlarmManager)
