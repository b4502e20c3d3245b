/*
 * Renders a consent details view from a ConsentDetailsViewModel. Setting viewmodel stores it and
 * calls changed(). bind() then registers five LiveData under slots 0 to 4, matching the 5 passed
 * to the superclass. It copies the header's title and description strings and gives each of the
 * four switches a ConsentOption built from fixed resources and the model's flag.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.brasario.components.ui.consentswitch.ConsentSwitchComponent
import consent.ConsentOption
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.consent.details.ConsentDetailsViewModel
import text.DialogTextResource

/**
 * Binding of fragment_consent_details_content: the header and a switch for each kind of cookie,
 * following the view model's state.
 */
class FragmentConsentDetailsContentBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 5) {
    val consentTitle: TextView = root.requireViewById(R.id.consent_title)
    val consentDescription: TextView = root.requireViewById(R.id.consent_description)
    val switchFunctional: ConsentSwitchComponent = root.requireViewById(R.id.switch_functional)
    val switchAnalytics: ConsentSwitchComponent = root.requireViewById(R.id.switch_analytics)
    val switchMarketing: ConsentSwitchComponent = root.requireViewById(R.id.switch_marketing)
    val switchSocial: ConsentSwitchComponent = root.requireViewById(R.id.switch_social)

    var viewmodel: ConsentDetailsViewModel? = null
        set(value) {
            field = value
            changed()
        }

    override fun bind() {
        val viewModel = viewmodel ?: return
        // Slot ids must stay distinct and below the 5 given to the superclass; a sixth LiveData
        // would need that count raised.
        updateLiveDataRegistration(0, viewModel.uiState)
        updateLiveDataRegistration(1, viewModel.functionalEnabled)
        updateLiveDataRegistration(2, viewModel.analyticsEnabled)
        updateLiveDataRegistration(3, viewModel.marketingEnabled)
        updateLiveDataRegistration(4, viewModel.socialMediaEnabled)
        // Without a uiState value, the header keeps its current text.
        viewModel.uiState.value?.let { header ->
            consentTitle.text = root.context.getString(header.title.resId)
            consentDescription.text = root.context.getString(header.description.resId)
        }
        // The title and description resources are fixed for each switch; only the enabled flag
        // comes from the model.
        bind(switchFunctional, viewModel.functionalEnabled.value, R.string.consent_functional_title, R.string.consent_functional_description)
        bind(switchAnalytics, viewModel.analyticsEnabled.value, R.string.consent_analytics_title, R.string.consent_analytics_description)
        bind(switchMarketing, viewModel.marketingEnabled.value, R.string.consent_marketing_title, R.string.consent_marketing_description)
        bind(switchSocial, viewModel.socialMediaEnabled.value, R.string.consent_social_title, R.string.consent_social_description)
    }

    /**
     * A null flag, as in a LiveData that has no value yet, leaves the switch untouched.
     */
    private fun bind(switch: ConsentSwitchComponent, enabled: Boolean?, title: Int, description: Int) {
        enabled ?: return
        // A fresh ConsentOption is built on every bind, from the given resource ids and the
        // current flag.
        switch.setData(ConsentOption(DialogTextResource(title), DialogTextResource(description), enabled, true))
    }
}
