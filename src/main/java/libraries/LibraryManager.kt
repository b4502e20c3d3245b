package libraries

/**
 * Switches on the marketing libraries once the user allows marketing cookies.
 */
class LibraryManager {
    var marketingEnabled = false
        private set

    fun enableMarketingLibraries() {
        marketingEnabled = true
    }
}
