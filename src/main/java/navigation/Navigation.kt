package navigation

/**
 * Navigation the main screen carries out for its view model.
 */
object Navigation {
    abstract class Command
}
