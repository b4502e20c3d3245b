package com.brasario.models.user.testscreen.model

/**
 * A custom back-end endpoint chosen on the test screen.
 */
data class HammerCustomEP(
    val prefix: String = "",
    val labelType: LabelType = LabelType.DEFAULT,
    val environmentType: EnvironmentType = EnvironmentType.TEST,
) {
    /**
     * The endpoint's base URL: a prefix that is a URL itself (such as a server on this machine)
     * is used as it is, otherwise it names a test container.
     */
    fun getUrl(): String =
        if ("://" in prefix) prefix.removeSuffix("/")
        else "https://$prefix-${labelType.name.lowercase()}.${environmentType.name.lowercase()}.auctions.example"

    enum class LabelType { DEFAULT }

    enum class EnvironmentType { DEV, TEST }
}
