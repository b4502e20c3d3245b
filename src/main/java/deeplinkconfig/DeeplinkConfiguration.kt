package deeplinkconfig

/**
 * The first (or last) path segments that tell the site's links apart.
 */
object DeeplinkConfiguration {
    val ENDPOINTS = listOf("home", "index")
    val PRODUCT_PATHS = listOf("veilingen", "veiling")
    val PRODUCT_VERSION_PATHS_INCLUDING_PREVIEW = listOf("zoeken", "search")
    val DAILY_PROMOTION_PATHS = listOf("dagaanbieding")
    val REGISTER_PATH = listOf("registreren")
    val LOGIN_PATH = listOf("inloggen")
    val SERVICE_PATH = listOf("klantenservice")
    val DIRECT_DEAL_PATH = listOf("direct-kopen")
}
