package app.di2

import crashreporting.CrashlyticsLogger
import javax.inject.Provider
import loading.LoadingIndicator
import navigation.Navigator
import nl.brasario.auctionplatform.core.dialog.DialogController

/**
 * Makes the app graph's objects; [id] selects which one, and AppComponent keeps one provider an id.
 */
class ProviderFactory(private val appComponent: AppComponent, private val id: Int) : Provider<Any> {
    override fun get(): Any = when (id) {
        0 -> Navigator()
        1 -> DialogController()
        5 -> CrashlyticsLogger(0)
        11 -> LoadingIndicator()
        else -> throw AssertionError(id)
    }
}
