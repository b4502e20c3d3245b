package links

/**
 * A page of the web site that a screen opens outside the app.
 */
class ExternalLink(val url: String)
