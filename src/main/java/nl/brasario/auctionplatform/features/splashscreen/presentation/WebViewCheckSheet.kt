/*
 * Offers buttons to install a WebView, choose another WebView or open a browser, plus a retry that
 * dismisses the sheet and calls initializeApp on the RoutingViewModel held by the activity, so the
 * start-up steps run again.
 */
package nl.brasario.auctionplatform.features.splashscreen.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.databinding.DataBindingUtil
import base.BaseSheetFragment
import databinding.WebViewCheckSheetBinding
import nl.brasario.auctionplatform.R

class WebViewCheckSheet : BaseSheetFragment() {
    /**
     * activityViewModels returns the instance the activity holds, so the retry restarts the steps
     * of the same view model that opened this sheet, not a new one.
     */
    private val viewModel by activityViewModels<RoutingViewModel>()

    private lateinit var binding: WebViewCheckSheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.i_alert_webview_sheet, container, false)

        // Back presses and outside taps don't close the sheet; only the retry button calls
        // dismiss.
        isCancelable = false

        binding.setLifecycleOwner(viewLifecycleOwner)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.installWebviewButton.setOnClickListener { Utils.InstallWebview.defaultInstallWebview(requireActivity()) }
        binding.chooseWebviewButton.setOnClickListener { Utils.InstallWebview.chooseAnotherWebview(requireActivity()) }
        binding.openBrowserButton.setOnClickListener { Utils.InstallWebview.openBrowserToHomepage(requireContext()) }
        binding.retryButton.setOnClickListener {
            // The sheet closes before the steps rerun; if a WebView is still missing,
            // initializeAppSteps navigates to the check destination again.
            dismiss()
            viewModel.initializeApp()
        }
    }
}
