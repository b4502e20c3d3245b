package nl.brasario.auctionplatform.features.main

import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.auctiondetail.PartnerInfoAction
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import deeplinking.DeeplinkHandler
import deeplinks.DeeplinkProvider
import directions.ShowAuction
import directions.ShowCategory
import livedata.LiveDataObserver
import navdata.NavigateToDestination
import navdata.OpenExternalUrl
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.search.SearchToResultsAction
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import dagger.hilt.internal.GeneratedComponentManager
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.HammerActivity
import nl.brasario.auctionplatform.core.deeplinks.Deeplink
import nl.brasario.auctionplatform.core.deeplinks.ImageCarouselDeeplink
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.routing.CategoryDeeplink
import nl.brasario.auctionplatform.routing.DeeplinkManager
import nl.brasario.auctionplatform.routing.LoginDeeplink
import nl.brasario.auctionplatform.routing.MagicLinkDeeplink
import nl.brasario.auctionplatform.routing.MyAuctionsDeeplink
import nl.brasario.auctionplatform.routing.PartnerInfoDeeplink
import nl.brasario.auctionplatform.routing.ProductDeeplink
import nl.brasario.auctionplatform.routing.RegisterDeeplink
import nl.brasario.auctionplatform.routing.SearchDeeplink
import nl.brasario.auctionplatform.routing.GlobalWebDeeplink
import nl.brasario.auctionplatform.routing.HammerUrlProvider
import nl.brasario.auctionplatform.routing.InYourAreaDeeplink
import nl.brasario.auctionplatform.routing.ServiceDeeplink
import nl.brasario.auctionplatform.routing.ResetPasswordDeeplink
import nl.brasario.auctionplatform.routing.SettingsDeeplink
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The app's main screen: hosts the main navigation graph, whose start is the home screen.
 */
class MainActivity : HammerActivity(), GeneratedComponentManager<Any>, DeeplinkHandler {

    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false

    lateinit var deeplinkManager: DeeplinkManager
    lateinit var deeplinkProvider: DeeplinkProvider
    lateinit var urlProvider: HammerUrlProvider

    private val viewModel by viewModels<MainViewModel>()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    init {
        addOnContextAvailableListener {
            // Injection runs once, during super.onCreate, before HammerActivity wires the fields.
            if (!injected) {
                injected = true
                (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
            }
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The link the app was opened with waits for the view model, which takes it when it is made.
        if (savedInstanceState == null) {
            IntentCompat.getParcelableExtra(intent, "deeplink", Uri::class.java)
                ?.let(deeplinkManager::parseDeeplink)
                ?.let(deeplinkProvider::open)
        }
        viewModel.isActive = true
        viewModel.deeplinkEvents.observe(this, LiveDataObserver(::openDeeplink))
        // The lot of the day that a link to the daily offer asked for.
        viewModel.auctionRefreshes
            .flowWithLifecycle(lifecycle)
            .onEach { openDeeplink(ProductDeeplink(null, it.auctionId.toString(), null, null)) }
            .launchIn(lifecycleScope)
    }

    /**
     * Opens the screen a link leads to, where the app has it: a lot, a partner, my bids, the
     * lots near the user, the sign-in of a sign-in link, the sign-in, a new password for a reset link, images full screen,
     * the lots a search finds, an info page on the web site, the customer service page (the
     * signed-in customer's own, or else the contact page), or the profile and settings with the
     * section the link names open.
     */
    override fun openDeeplink(deeplink: Deeplink) {
        when (deeplink) {
            is ProductDeeplink -> NavigateToDestination(
                R.id.singleAuctionDetailFragment, ShowAuction(AuctionDetailParameter.Auction(deeplink.code)).arguments,
            )
            is PartnerInfoDeeplink -> NavigateToDestination(R.id.partnerInfo, PartnerInfoAction(null, deeplink.partner).arguments)
            is CategoryDeeplink -> NavigateToDestination(R.id.category, ShowCategory(deeplink.category, null).arguments)
            is MyAuctionsDeeplink -> NavigateToDestination(R.id.bids, bundleOf("myAuctionsType" to deeplink.myAuctionsType.name))
            is InYourAreaDeeplink -> NavigateToDestination(R.id.inYourArea)
            is MagicLinkDeeplink -> NavigateToDestination(R.id.loginMagicLink, bundleOf("token" to deeplink.token, "email" to deeplink.query?.get("email")))
            // Registering starts at the sign-in's e-mail step too.
            is LoginDeeplink, is RegisterDeeplink -> NavigateToDestination(R.id.login)
            is ImageCarouselDeeplink -> NavigateToDestination(R.id.imageView, bundleOf("selectedPosition" to deeplink.position, "images" to deeplink.images.toTypedArray()))
            is SearchDeeplink -> NavigateToDestination(R.id.searchResults, SearchToResultsAction(deeplink.path).arguments)
            is GlobalWebDeeplink -> OpenExternalUrl(deeplink.content.url)
            is ResetPasswordDeeplink -> NavigateToDestination(R.id.resetPassword, bundleOf("token" to deeplink.token))
            is SettingsDeeplink -> NavigateToDestination(R.id.profileGraph, bundleOf("deeplinkFragmentSection" to deeplink.settingsType))
            is ServiceDeeplink -> {
                lifecycleScope.launch { handleNavigation(OpenExternalUrl(urlProvider.loggedInServiceUrl())) }
                null
            }
            else -> null
        }?.let(::handleNavigation)
    }

    override fun onLoadError(throwable: IllegalArgumentException) {
        Timber.e(throwable)
    }
}
