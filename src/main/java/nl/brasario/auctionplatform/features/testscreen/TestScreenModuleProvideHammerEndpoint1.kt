package nl.brasario.auctionplatform.features.testscreen

import S1.e_2
import com.brasario.models.user.testscreen.model.TestScreenSettings
import kotlinx.coroutines.flow.first

internal class TestScreenModuleProvideHammerEndpoint1(
    private val dataStore: e_2<TestScreenSettings>
) {
    /**
     * Suspends until the store emits, then reads customEP from that first value only.
     */
    suspend operator fun invoke() = dataStore.data.first().customEP
}
