package time

/**
 * The current time, from the device clock.
 */
class TimeProvider {
    fun now(): Long = System.currentTimeMillis()
}
