package api

/**
 * Hands a repository the Retrofit service it calls.
 */
class ApiServiceHolder(val service: Any)
