/*
 * Opens the sort popup for a CategoryFragment, replacing any popup that is already showing.
 */
package nl.brasario.auctionplatform.features.category.presentation

import android.view.Gravity
import android.view.View
import categoryui.SortPopup

internal class CategorySortClickListener(val fragment: CategoryFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Dismiss the old popup before overwriting the reference; otherwise it would stay on
        // screen with nothing left pointing at it.
        fragment.sortPopup?.dismiss()
        // The popup starts from the view model's current mode, and a choice goes straight to
        // setSortMode.
        fragment.sortPopup = SortPopup(
            context = fragment.requireContext(),
            anchor = v,
            sortingMode = fragment.viewModel.sortingModeState.value,
            onSortModeSelected = fragment.viewModel::setSortMode,
            themeProvider = fragment.themeProvider,
            currentTheme = fragment.themeName,
            onDismiss = fragment::dismissSortPopup,
        )

        // show the menu on the anchor view
        fragment.loadingState.value = true
        fragment.sortPopup?.let { it.showAsDropDown(it.anchor, 0, 0, Gravity.START) }
    }
}
