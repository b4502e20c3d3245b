package nl.brasario.auctionplatform.features.testscreen.customep.presentation

import com.brasario.models.user.testscreen.model.HammerCustomEP
import com.xwray.groupie.Section

/**
 * The custom endpoint's rows, and what their taps do.
 */
internal class TestScreenCustomEpSection(
    val onClickApply: () -> Unit,
    val onLabelType: (HammerCustomEP.LabelType) -> Unit,
    val onEnvironmentType: (HammerCustomEP.EnvironmentType) -> Unit,
) : Section()
