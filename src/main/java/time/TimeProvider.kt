package time

/**
 * The current time, from the device clock.
 */
class TimeProvider {
    fun now(): Long = System.currentTimeMillis()
}

/**
 * How long until [endTime], by the clock of [provider]; negative once it has passed.
 */
fun millisUntil(provider: TimeProvider, endTime: Long) = endTime - provider.now()

/**
 * Whether [time] (epoch millis) has passed; an unknown time has not.
 */
fun isInPast(provider: TimeProvider, time: Long?) = time != null && time <= provider.now()
