package alarm

/**
 * Hands the alarms' repository to a screen's view model.
 */
class AlarmDependencies(val alarmRepository: Any)
