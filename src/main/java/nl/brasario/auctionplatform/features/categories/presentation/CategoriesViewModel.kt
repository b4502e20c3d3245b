/*
 * Loads categories for a screen: categories is built from state via f1_2.c, whose block invokes
 * source and wraps its result with asViewState.
 */
package nl.brasario.auctionplatform.features.categories.presentation

import analytics.Analytics
import androidx.lifecycle.f1_2
import androidx.lifecycle.n0_2
import base.BaseViewModel
import categorylist.CategoriesUseCase
import navigation.Navigator

class CategoriesViewModel(
    private val source: CategoriesUseCase,
    private val navigator: Navigator,
    private val analytics: Analytics,
) : BaseViewModel() {

    /**
     * Holds only Unit, so it carries no data and serves purely as the input that categories is
     * built from.
     */
    val state = n0_2<Unit>(Unit)

    // Reloads the categories every time the state is triggered.
    val categories = f1_2.c(state) {
        asViewState(source())
    }

}
