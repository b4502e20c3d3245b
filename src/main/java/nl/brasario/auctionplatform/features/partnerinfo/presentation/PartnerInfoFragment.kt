/*
 * Shows a partner's details in a bottom sheet. Partner info taken straight from the navigation
 * arguments is used first; otherwise the view model is asked to fetch it by creditor number, and
 * the sheet dismisses itself when neither is given. The fragment observes the view model's
 * partnerInfo LiveData to fill the text rows and show or hide them, and its navigation LiveData to
 * close the sheet.
 */
package nl.brasario.auctionplatform.features.partnerinfo.presentation

import livedata.LiveDataObserver
import event.NavigationEvent
import base.BaseSheetFragment
import extensions.loadImage
import extensions.setUiText
import text.UiText
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.FragmentPartnerInfoBinding
import logging.LogForest
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.uibinding.ImageResource
import partnerinfo.PartnerInfoFragmentArgs

/**
 *  A simple [BaseSheetFragment] subclass to show info of the collaborating partner based on creditor number
 */
class PartnerInfoFragment : BaseSheetFragment() {
    /**
     * Assigned in onCreateView, so it must not be read before that call has run.
     */
    private lateinit var binding: FragmentPartnerInfoBinding

    private val navArgs by navArgs<PartnerInfoFragmentArgs>()
    private val viewModel by viewModels<PartnerInfoViewModel>()

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_partner_info, container, false)
        // Ties LiveData used by the binding to the view lifecycle, so updates stop once the view
        // is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        // The collaboration partner info was passed by the navArgs so we can skip on api fetch
        navArgs.partnerInfo?.let {
            // The value set here before the observer below is attached still reaches that
            // observer, because LiveData hands its current value to an observer once it becomes
            // active.
            viewModel.partnerInfo.value = it
        } ?: navArgs.creditorNumber?.let { number ->
            viewModel.fetchPartnerInfo(number)
        } ?: run {
            // Neither argument is present: the navigation event set here is picked up by the
            // observer registered further down, which then dismisses the sheet.
            LogForest.log()
            viewModel.navigation.value = NavigationEvent(Unit)
        }

        viewModel.partnerInfo.observe(viewLifecycleOwner) { partnerInfo ->
            binding.layoutPartnerInfo.apply {
                this.partnerInfo = partnerInfo
            }

            // A null field leaves the view's previous content untouched; the visibility pass below
            // hides that row instead.
            partnerInfo.imageUrl?.let { url ->
                binding.layoutPartnerInfo.ivPartner.loadImage(ImageResource.Url(url))
            }

            partnerInfo.contact?.let { text ->
                binding.layoutPartnerInfo.tvPartnerContact.setUiText(UiText(text))
            }

            partnerInfo.explanation?.let { text ->
                binding.layoutPartnerInfo.tvPartnerExplanation.setUiText(UiText(text))
            }

            partnerInfo.customerService?.let { text ->
                binding.layoutPartnerInfo.tvPartnerCustomerService.setUiText(UiText(text))
            }

            // Each title and its text share one visibility. The contact rows and the no-contact
            // rows are always opposites: with contact null and explanation set, the explanation
            // and no-contact rows show while the contact and customer service rows are hidden.
            binding.layoutPartnerInfo.run {
                arrayOf(tvPartnerExplanationTitle, tvPartnerExplanation).forEach {
                    it.visibility = if (partnerInfo.explanation != null) View.VISIBLE else View.GONE
                }

                arrayOf(tvPartnerCustomerServiceTitle, tvPartnerCustomerService).forEach {
                    it.visibility = if (partnerInfo.customerService != null) View.VISIBLE else View.GONE
                }

                arrayOf(tvPartnerContactTitle, tvPartnerContact).forEach {
                    it.visibility = if (partnerInfo.contact != null) View.VISIBLE else View.GONE
                }

                // Shown instead of the contact rows when no contact is known
                arrayOf(tvPartnerNoContactTitle, tvPartnerNoContact).forEach {
                    it.visibility = if (partnerInfo.contact == null) View.VISIBLE else View.GONE
                }
            }
        }

        viewModel.navigation.observe(viewLifecycleOwner, LiveDataObserver {
            dismiss()
        })

        arrayOf(
            binding.layoutPartnerInfo.tvPartnerPrimaryLink,
            binding.layoutPartnerInfo.tvPartnerSecondaryLink,
            binding.layoutPartnerInfo.tvPartnerNoContact,
            binding.layoutPartnerInfo.tvPartnerContact,
            binding.layoutPartnerInfo.tvPartnerExplanation,
            binding.layoutPartnerInfo.tvPartnerCustomerService
        ).forEach {
            // Makes link spans in these texts react to taps; without a movement method they render
            // but cannot be followed.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
