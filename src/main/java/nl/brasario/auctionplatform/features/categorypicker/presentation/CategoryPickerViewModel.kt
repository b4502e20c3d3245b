/*
 * Holds the category picker's screen state as a ViewState of CategoryPickerInfo, with the
 * repository and picker settings injected through the constructor.
 */
package nl.brasario.auctionplatform.features.categorypicker.presentation

import androidx.lifecycle.n0_2
import base.BaseViewModel
import base.ViewState
import nl.brasario.auctionplatform.features.categorypicker.model.CategoryPickerInfo
import picker.CategoryPickerRepository
import storage.PickerSettings

class CategoryPickerViewModel(
    private val repository: CategoryPickerRepository,
    private val preferences: PickerSettings,
) : BaseViewModel() {

    /**
     * Created with no argument, unlike state in CategoriesViewModel, which is given Unit.
     */
    val pickerState = n0_2<ViewState<CategoryPickerInfo>>()

}
