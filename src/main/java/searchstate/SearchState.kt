package searchstate

/**
 * The state the search screens share; the search screen's view model takes it and keeps nothing
 * in it yet.
 */
class SearchState
