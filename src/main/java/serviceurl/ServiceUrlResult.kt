package serviceurl

/**
 * The customer's own service page, when the back end has one for them.
 */
sealed class ServiceUrlResult

data class ServiceUrl(val url: String) : ServiceUrlResult()

object NoServiceUrl : ServiceUrlResult()
