package testscreen

import android.view.View
import com.xwray.groupie.Section

/**
 * The test screen's rows, and what their taps do: the endpoint buttons, the id rows (each shares
 * its value) and the Tealium row (a popup on the tapped row).
 */
class TestScreenContainerSection(
    val onClickCustomEP: () -> Unit,
    val onClickRecentEP: () -> Unit,
    val onClickProdEP: () -> Unit,
    val onClickNewTestScreen: () -> Unit,
    val onClickDeviceId: (String) -> Unit,
    val onClickTealiumEnvironment: (View) -> Unit,
    val onClickAdvertisingId: (String) -> Unit,
    val onClickAndroidId: (String) -> Unit,
) : Section()
