/*
 * Embeds the Compose app in a fragment-based navigation flow. A ComposeView renders HammerApp with
 * three inputs: the destination taken from the fragment's navigation arguments, the fragment's own
 * NavController, and a deeplink callback that forwards to the hosting activity.
 */
package com.brasario.compose.main

import navargs.ComposeArgs
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brasario.compose.main.ui.HammerApp
import deeplinking.DeeplinkHandler
import nl.brasario.auctionplatform.core.deeplinks.Deeplink
import nl.brasario.auctionplatform.features.main.MainActivity

class ComposeFragment() : Fragment() {

    private val navArgs : ComposeArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        val navController = this.findNavController()

        // The composition is disposed when the fragment's view lifecycle is destroyed, so it is
        // released together with the view and not kept alive with the fragment.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            HammerApp(
                navigation = navArgs.navigation,
                navController = navController,
                onDeeplink = ::handleDeeplink
            )
        }
        return composeView
    }

    /**
     * If the activity is null or is not a DeeplinkHandler, the safe calls skip openDeeplink.
     */
    private fun handleDeeplink(deeplink: Deeplink) {
        ((activity as? DeeplinkHandler) as MainActivity?)?.openDeeplink(deeplink)
    }
}
