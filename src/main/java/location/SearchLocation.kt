package location

/**
 * A place lots are looked for around.
 */
sealed class SearchLocation {
    data class Coordinates(val latitude: Double, val longitude: Double) : SearchLocation()
}
