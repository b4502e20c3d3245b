/*
 * Shows the push notification toggles of the profile screen and keeps them in step with two view
 * models: a profile view model shared across the profile navigation graph and a notification view
 * model owned by the parent fragment. Profile state feeds the current subscriptions into the
 * notification view model, each toggle click asks that view model to flip one setting, and its
 * update results are copied back into the profile. On every resume the system notification
 * settings are checked, and the result drives an overlay and a disabled-notifications section
 * shown when notifications are off.
 */
package nl.brasario.auctionplatform.features.profile.sections.notification.presentation

import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import com.brasario.models.user.profile.AnonymousProfile
import com.brasario.models.user.profile.UserProfile
import com.google.android.material.snackbar.Snackbar
import databinding.NotificationBinding
import livedata.LiveDataObserver
import javax.inject.Inject
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import crash.CrashReporter
import state.Resource
import base.BaseFragment

class NotificationFragment : BaseFragment(R.layout.fragment_notification) {

    private val profileViewModel by navGraphViewModels<ProfileViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }
    private val notificationViewModel by viewModels<NotificationViewModel>(
        ownerProducer = { requireParentFragment() },
    )

    @Inject
    lateinit var crashReporter: CrashReporter

    private lateinit var binding: NotificationBinding

    /**
     * Runs on each resume, so a change made in system settings through the open-settings button is
     * picked up when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        val viewModel = notificationViewModel
        val notificationManager = viewModel.notifications.notificationManager
        var enabled = notificationManager.areNotificationsEnabled()
        // Channels exist only from API 26. For example, if app notifications are on but this
        // channel has importance none, enabled becomes false, so loading becomes true and the
        // overlay shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && enabled) {
            // A blocked default push channel counts as disabled notifications.
            val channel = notificationManager.getNotificationChannel("com.urbanairship.default")
            enabled = !(channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE)
        }
        viewModel.loading.value = !enabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion throws if the fragment layout has no data binding.
        binding = DataBindingUtil.bind(requireView())!!
        binding.viewModel = notificationViewModel

        binding.openSettingsButton.setOnClickListener { requireContext().openAppNotificationSettings() }

        // The empty listener makes the overlay clickable, so taps on it are consumed rather than
        // passed to views beneath it.
        binding.notificationsDisabledOverlay.setOnClickListener {}

        // Each toggle sends the inverse of the view model's current value for that setting.
        binding.allToggle.setOnClickListener {
            notificationViewModel.toggleAll(enabled = !notificationViewModel.all)
        }
        binding.yourAuctionsToggle.setOnClickListener {
            notificationViewModel.toggleYourAuctions(enabled = !notificationViewModel.yourAuctions)
        }
        binding.biddingReminderToggle.setOnClickListener {
            notificationViewModel.toggleBiddingReminder(enabled = !notificationViewModel.biddingReminder)
        }
        binding.watchListOpeningSoonToggle.setOnClickListener {
            notificationViewModel.toggleWatchListOpeningSoon(
                enabled = !notificationViewModel.watchListOpeningSoon,
            )
        }
        binding.watchListUpdatesToggle.setOnClickListener {
            notificationViewModel.toggleWatchListUpdates(enabled = !notificationViewModel.watchListUpdates)
        }
        binding.pickUpStatusToggle.setOnClickListener {
            notificationViewModel.togglePickUpStatus(enabled = !notificationViewModel.pickUpStatus)
        }
        binding.newsAndOffersToggle.setOnClickListener {
            notificationViewModel.toggleNewsAndOffers(enabled = !notificationViewModel.newsAndOffers)
        }

        // Only Resource states carry profile data, and other states leave the current
        // subscriptions unchanged.
        profileViewModel.profileState.observe(viewLifecycleOwner) {
            if (it is Resource) {
                notificationViewModel.pushSubscriptions.value =
                    when (val profileSource = it.data) {
                        is AnonymousProfile -> profileSource.pushNotificationSubscriptions
                        is UserProfile -> profileSource.pushNotificationSubscriptions
                    }
            }
        }

        notificationViewModel.errorEvent.observe(
            viewLifecycleOwner,
            LiveDataObserver {
                Snackbar.make(binding.root, it, Snackbar.LENGTH_SHORT).show()
            },
        )

        notificationViewModel.loading.observe(viewLifecycleOwner) {
            binding.notificationsDisabledOverlay.isVisible = it
            binding.notificationsDisabledSection.isVisible = it

            // While loading is true, the section above the toggles is shown, so the toggles get
            // the default top padding; otherwise the padding is removed.
            if (it) {
                val padding =
                    resources.getDimensionPixelSize(R.dimen.global_verticalPaddingDefault)
                binding.toggleContainer.updatePadding(top = padding)
            } else {
                binding.toggleContainer.updatePadding(top = 0)
            }
        }

        // Each update result is written into the shared profile by copying it with the new
        // subscriptions, and the profile keeps its anonymous or user type.
        notificationViewModel.updateResult.observe(
            viewLifecycleOwner,
            LiveDataObserver { subscriptions ->
                profileViewModel.updateProfile { profileSource ->
                    when (profileSource) {
                        is AnonymousProfile -> profileSource.copy(pushNotificationSubscriptions = subscriptions)
                        is UserProfile -> profileSource.copy(pushNotificationSubscriptions = subscriptions)
                    }
                }
            },
        )
    }
}
