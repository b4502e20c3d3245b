/*
 * Shows the maintenance screen and drives its retry text, progress indicator and continue button
 * from back-off states that the view model publishes. Tapping continue asks the view model to
 * start a back-off, and each state it emits sets all three views. The back-press callback is a
 * field that outlives each view: it is re-enabled and registered for every new view, and switched
 * off on success or when the view is destroyed.
 */
package nl.brasario.auctionplatform.features.maintenance.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import callback.BackPressedCallback
import databinding.FragmentMaintenanceBinding
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.maintenance.model.BackoffResult
import base.BaseFragment

class MaintenanceFragment : BaseFragment(R.layout.fragment_maintenance) {

    /**
     * Scoped to the fragment, so the back-off state outlives a recreated view and the observer
     * below is handed the current state again.
     */
    private val viewModel: MaintenanceViewModel by viewModels()

    private val backPressedCallback = BackPressedCallback()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is already inflated by the base class, so it is only bound here.
        val binding = FragmentMaintenanceBinding.bind(requireView())

        binding.btnContinue.setOnClickListener {
            viewModel.startBackoff()
        }

        viewModel.backoffResult.observe(viewLifecycleOwner) {
            when (it) {
                is BackoffResult.Delay -> {
                    // The seconds are passed twice: once to pick the plural form and once as the
                    // format argument, so 1 and 30 get different wording.
                    binding.retryInfo.text =
                        resources.getQuantityString(
                            R.plurals.maintenance_retry_applications_in_x_seconds, it.seconds, it.seconds,
                        )

                    binding.retryInfo.isVisible = true
                    // Hidden views keep their space, so the layout does not shift between states.
                    binding.progress.isInvisible = true
                    binding.btnContinue.isInvisible = true
                }

                BackoffResult.Loading -> {
                    binding.retryInfo.isInvisible = true
                    binding.progress.isVisible = true
                    binding.btnContinue.isInvisible = true
                }

                BackoffResult.Success -> {
                    backPressedCallback.disable()

                    binding.retryInfo.isInvisible = true
                    binding.progress.isInvisible = true
                    binding.btnContinue.isVisible = true
                }
            }
        }

        // Tied to the view lifecycle, so the dispatcher drops the callback when the view is
        // destroyed. Enabled again for a recreated view; the state above disables it once the
        // back-off has succeeded.
        backPressedCallback.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback,
        )
    }

    override fun onDestroyView() {
        // Leaves the field disabled until the next view enables it again.
        backPressedCallback.disable()

        super.onDestroyView()
    }
}
