package com.brasario.models.user.testscreen.model

/**
 * The developer settings kept on the device.
 */
data class TestScreenSettings(
    val customEP: HammerCustomEP? = null,
    val tealiumEnvironment: TealiumEnvironment = TealiumEnvironment.DEFAULT,
) {
    enum class TealiumEnvironment { DEFAULT, QA, DEV, PROD }
}
