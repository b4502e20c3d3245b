/*
 * Shows a promo screen that asks the user to turn on notifications, listing three icon-and-text
 * items and drawing edge to edge until it is destroyed. The primary button requests
 * POST_NOTIFICATIONS on API 33 and above, or opens system settings otherwise, and a denied request
 * also falls back to settings. Each resume with notifications enabled calls
 * updatePromoDetails(true), emits true to shouldCloseState and tracks the event. The other two
 * buttons call updatePromoDetails(false) and emit the same value, while the view navigates up
 * whenever shouldClose yields true.
 */
package nl.brasario.auctionplatform.features.notificationpromo.presentation

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import databinding.FragmentNotificationPromoBinding
import item.NotificationPromoItem
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.R
import crash.CrashReporter
import tracking.TrackingAction

class NotificationPromoFragment : BaseFragment(R.layout.fragment_notification_promo) {

    /**
     * Set by injection; reading it before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var crashReporter: CrashReporter

    private val viewModel: NotificationPromoViewModel by viewModels()
    /**
     * Built once per fragment instance, so the items survive view recreation.
     */
    private val section: NotificationPromoSection by lazy {
        NotificationPromoSection().apply {
            update(
                listOf(
                    NotificationPromoItem(
                        R.drawable.ico_promo_auction_pin,
                        R.string.notification_promo_content_1
                    ),
                    NotificationPromoItem(
                        R.drawable.ico_promo_auction_lot,
                        R.string.notification_promo_content_2
                    ),
                    NotificationPromoItem(
                        R.drawable.ic_promo_notification,
                        R.string.notification_promo_content_3
                    ),
                )
            )
        }
    }
    private val adapter by lazy { GroupAdapter<GroupieViewHolder>() }
    private lateinit var binding: FragmentNotificationPromoBinding

    /**
     * Registered in a property initializer because result launchers must exist before the fragment
     * is started. A grant needs nothing here, since onResume sees the enabled state.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (!granted) {
                openNotificationSettings()
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the edge-to-edge setting from onViewCreated so the window fits the system bars
        // again for other screens.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, true)
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        // Also runs when the user returns from the permission dialog or settings, so either route
        // ends here, and the event is tracked on each such resume.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // viewModelScope outlives the view, so the update and emit still finish if the view is
            // torn down meanwhile.
            viewModel.viewModelScope.launch {
                viewModel.promoUseCase.updatePromoDetails(true)
                viewModel.shouldCloseState.emit(true)
            }
            viewModel.actionHandler.tracker.track(TrackingAction.NOTIFICATIONS_ENABLED)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)

        val promoBinding = FragmentNotificationPromoBinding.bind(requireView())
        binding = promoBinding

        ViewCompat.setOnApplyWindowInsetsListener(promoBinding.container) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // A status bar 24dp tall gives 24dp of top padding; the insets are returned unconsumed
            // so children still receive them.
            promoBinding.container.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            windowInsets
        }

        // The adapter and section outlive the view, so clearing first keeps a recreated view from
        // showing the section twice.
        adapter.clear()
        adapter.add(section)
        binding.recyclerView.adapter = adapter

        binding.primaryButton.clipToOutline = true
        binding.primaryButton.setOnClickListener {
            // Only API 33 and above has a runtime notification permission; older versions can
            // switch it only in settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                openNotificationSettings()
            }
        }
        binding.secondaryButton.setOnClickListener {
            viewModel.viewModelScope.launch {
                viewModel.promoUseCase.updatePromoDetails(false)
                viewModel.shouldCloseState.emit(true)
            }
        }
        binding.tertiaryButton.setOnClickListener {
            viewModel.viewModelScope.launch {
                viewModel.promoUseCase.updatePromoDetails(false)
                viewModel.shouldCloseState.emit(true)
            }
        }

        // Leave the screen once the view model asks for it
        viewModel.shouldClose
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { shouldClose ->
                if (shouldClose)
                    // Collection runs only while the view is at least started and stops with the
                    // view's lifecycle.
                    findNavController().navigateUp()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun openNotificationSettings() {
        // API 26 and above opens the app's notification page directly; older versions open the
        // general app details page.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        } else {
            // Fallback for below API level 26
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${requireContext().packageName}")
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Both failures are reported and shown as a short toast; nothing is rethrown.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            crashReporter.recordException(e)
            Toast.makeText(
                requireContext(),
                R.string.title_some_error_right_here_not_sure_what,
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: IllegalStateException) {
            crashReporter.recordException(e)
            Toast.makeText(
                requireContext(),
                R.string.title_some_error_right_here_not_sure_what,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
