/*
 * Shows a full-width dialog that counts down before sending the user to a URL given in the
 * navigation arguments. On view creation it passes the URL to the view model, starts the countdown
 * job unless one is running, and binds the layout to the view model. Values from navigateEvent
 * move the progress indicator. A URL from timeoutEvent is opened through openRedirect, and then
 * the dialog closes.
 */
package nl.brasario.auctionplatform.features.redirect.presentation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import app.di2.FragmentComponent
import browser.openRedirect
import crash.CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import databinding.FragmentRedirectBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.R
import redirect.RedirectDialogArgs

@AndroidEntryPoint
class RedirectDialog : DialogFragment(R.layout.fragment_redirect) {
    private val viewModel: RedirectViewModel by viewModels()
    private lateinit var binding: FragmentRedirectBinding
    private val navArgs by navArgs<RedirectDialogArgs>()

    @Inject
    lateinit var crashReporter: CrashReporter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as FragmentComponent).injectFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through DataBindingUtil lets getBinding find the binding on this root in
        // onViewCreated; the dialog attaches the view itself, so attachToParent is false.
        return DataBindingUtil.inflate<FragmentRedirectBinding>(
            inflater,
            R.layout.fragment_redirect,
            container,
            false
        ).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.destinationUrl = navArgs.destinationUrl
        // The job runs in the view model's scope, not the view lifecycle, so it is not cancelled
        // when only the view is destroyed. It is kept on the view model, and a recreated view goes
        // on with the countdown that runs.
        if (viewModel.timeout?.isActive != true) viewModel.timeout = viewModel.viewModelScope.launch {
            viewModel.countDown()
        }

        binding = DataBindingUtil.getBinding<FragmentRedirectBinding>(view)!!.apply {
            // With the view's lifecycle owner, the layout's LiveData bindings stop when the view
            // is destroyed, even while the dialog remains.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@RedirectDialog.viewModel
        }.also {
            it.openBrowser.setOnClickListener {
                viewModel.navigateToDestination()
            }
        }

        viewModel.navigateEvent.observe(viewLifecycleOwner) { result ->
            binding.progressIndicator.setProgressCompat(result, true)
        }

        viewModel.timeoutEvent.observe(viewLifecycleOwner) { url ->
            openRedirect(
                this,
                url,
                binding.root,
                crashReporter
            )
            // The dialog closes only after openRedirect has been called for the URL.
            dismiss()
        }
    }

    override fun getTheme() = R.style.FullWidthDialogFragment
}
