package com.brasario.models.user.testscreen.model

/**
 * A custom back-end endpoint chosen on the test screen.
 */
data class HammerCustomEP(
    val prefix: String = "",
    val labelType: LabelType = LabelType.DEFAULT,
    val environmentType: EnvironmentType = EnvironmentType.TEST,
) {
    enum class LabelType { DEFAULT }

    enum class EnvironmentType { DEV, TEST }
}
