/*
 * Serves as one shared radio group listener whose behaviour is chosen by kind, with owner cast to
 * a region fragment, a personal info fragment or a sorting dialog. Each checked id is mapped to a
 * value, and that value goes to the owner's view state, view model or callback.
 */
package app.selection

import android.widget.RadioGroup
import app.category.SortingModeDialog
import com.brasario.models.user.profile.Gender
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.category.model.SortingMode
import nl.brasario.auctionplatform.features.languageregion.presentation.LanguageRegionFragment
import nl.brasario.auctionplatform.features.languageregion.presentation.SelectRegionDialogFragment
import nl.brasario.auctionplatform.features.profile.sections.personalinfo.presentation.PersonalInfoFragment

class SelectionChangeListener(val kind: Int, val owner: Any) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (kind) {
            0 -> {
                val f = owner as LanguageRegionFragment
                // Any checked id other than usa counts as not USA.
                val isUsa = checkedId == R.id.usa
                val usa = (f.vm.value as RegionViewState).isUsa
                // shouldShowDialog is computed from d() before k(isUsa) is called.
                val shouldShowDialog = usa.d() != isUsa
                usa.k(isUsa)
                // A new dialog is shown only when C returns null for the same tag the dialog is
                // shown under, so repeated changes do not stack dialogs.
                if (shouldShowDialog && f.childFragmentManager.C("region_dialog") == null) {
                    SelectRegionDialogFragment().show(
                        f.childFragmentManager,
                        "region_dialog"
                    )
                }
            }
            1 -> {
                val f = owner as PersonalInfoFragment
                // Any other id, including -1 when the group's check is cleared, selects a null
                // gender.
                when (checkedId) {
                    R.id.male -> f.viewModel.selectGender(Gender.MALE)
                    R.id.female -> f.viewModel.selectGender(Gender.FEMALE)
                    else -> f.viewModel.selectGender(null)
                }
            }
            else -> {
                val f = owner as SortingModeDialog
                // An unknown id selects no sorting mode.
                when (checkedId) {
                    R.id.time -> f.onSortingSelected.invoke(SortingMode.TIME)
                    R.id.popularity -> f.onSortingSelected.invoke(SortingMode.POPULARITY)
                    else -> Unit
                }
                // The dialog is dismissed after every change, whether or not a mode was selected.
                f.dismiss()
            }
        }
    }
}
