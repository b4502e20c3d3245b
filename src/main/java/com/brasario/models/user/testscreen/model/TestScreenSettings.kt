package com.brasario.models.user.testscreen.model

/**
 * The developer settings kept on the device, with the custom endpoints saved so far.
 */
data class TestScreenSettings(
    val customEP: HammerCustomEP? = null,
    val tealiumEnvironment: TealiumEnvironment = TealiumEnvironment.DEFAULT,
    val recentEps: Set<HammerCustomEP> = emptySet(),
) {
    enum class TealiumEnvironment { DEFAULT, QA, DEV, PROD }
}
