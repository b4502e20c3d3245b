package testsettings

/**
 * Stand-in for the advertising id that an ads library keeps: this build carries no ads library,
 * so there is no id and the test screen's row stays empty.
 */
class TestSettingsPreferences {
    fun read(): String = ""
}
