/*
 * Shows the cookie consent switches and the two accept buttons full screen and passes every user
 * action to ConsentDetailsViewModel. Each switch toggle only edits the view model's pending
 * settings; nothing is stored until a button is pressed. After a save, the view model fires two
 * events: one shows a confirmation snackbar on the parent screen and the other closes this dialog
 * through the navigation controller. The binding must be bound in onViewCreated before any
 * listener or observer is wired.
 */
package nl.brasario.auctionplatform.features.consent.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentConsentDetailsBinding
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.consent.model.ConsentType

@AndroidEntryPoint
class ConsentDetailsDialog : DialogFragment(R.layout.fragment_consent_details) {
    private lateinit var binding: FragmentConsentDetailsBinding
    private val viewModel: ConsentDetailsViewModel by viewModels()

    /**
     * Only the inflated root is returned here; the binding object is fetched again from this view
     * in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        DataBindingUtil
            .inflate<FragmentConsentDetailsBinding>(
                inflater,
                R.layout.fragment_consent_details,
                container,
                false,
            ).root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Back press or an outside tap dismisses the dialog without calling save, so pending
        // switch changes are dropped.
        isCancelable = true
        // The !! throws if the view is not the root of a data-bound layout.
        binding = DataBindingUtil.bind<FragmentConsentDetailsBinding>(view)!!
        binding
            .apply {
                // The outer and the included content binding each need an owner so their LiveData
                // expressions refresh. The view's lifecycle stops that observation when the view
                // is destroyed.
                lifecycleOwner = viewLifecycleOwner
                content.lifecycleOwner = viewLifecycleOwner
            }

        binding.content.apply {
            // Gives the included content layout the view model that its binding expressions read.
            this.viewmodel = viewModel
        }

        val analyticsSwitch = binding.content.switchAnalytics
        // Each of the four switches maps to one ConsentType, so a toggle changes only that field
        // of the pending settings.
        analyticsSwitch.onCheckChanged = { isChecked ->
            viewModel.updateConsent(ConsentType.ANALYTICS, isChecked)
        }

        val functionalSwitch = binding.content.switchFunctional
        functionalSwitch.onCheckChanged = { isChecked ->
            viewModel.updateConsent(ConsentType.FUNCTIONAL, isChecked)
        }

        val marketingSwitch = binding.content.switchMarketing
        marketingSwitch.onCheckChanged = { isChecked ->
            viewModel.updateConsent(ConsentType.MARKETING, isChecked)
        }

        val socialSwitch = binding.content.switchSocial
        socialSwitch.onCheckChanged = { isChecked ->
            viewModel.updateConsent(ConsentType.SOCIAL_MEDIA, isChecked)
        }

        binding.btnAcceptAll.setOnClickListener {
            viewModel.acceptAllPressed()
        }

        binding.btnAcceptSelected.setOnClickListener {
            viewModel.acceptSelectedPressed()
        }

        // The snackbar is attached to the parent fragment's view because this dialog is popped by
        // the navigation event right after. With no parent fragment or view, nothing is shown.
        viewModel.snackbarEvent.observe(
            viewLifecycleOwner,
            LiveDataObserver<Unit> {
                parentFragment?.view?.let {
                    Snackbar
                        .make(it, getString(R.string.cookie_saved_message), Snackbar.LENGTH_LONG)
                        .show()
                }
            },
        )

        viewModel.navigationEvent.observe(
            viewLifecycleOwner,
            LiveDataObserver<Unit> {
                // As the current destination, the stack is popped up to and including this
                // dialog; from anywhere else only the top entry is popped.
                if (findNavController().currentDestination?.id == R.id.consent_details_dest) {
                    findNavController().popBackStack(
                        R.id.consent_details_dest,
                        true,
                    )
                } else {
                    findNavController().popBackStack()
                }
            },
        )
    }

    // The view model comes from the activity's graph, like every @AndroidEntryPoint screen's.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(requireActivity(), super.defaultViewModelProviderFactory)

    /**
     * Sets the style the dialog window is created with.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }
}
