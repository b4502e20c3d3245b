package event

/**
 * A navigation request sent once through LiveData.
 */
class NavigationEvent<out T>(content: T) : Event<T>(content)
