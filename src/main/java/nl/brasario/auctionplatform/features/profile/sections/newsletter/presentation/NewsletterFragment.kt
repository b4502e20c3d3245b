package nl.brasario.auctionplatform.features.profile.sections.newsletter.presentation

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import base.BaseFragment
import com.brasario.models.user.profile.UserProfile
import com.brasario.models.user.profile.api.MailSubscriptionId
import com.google.android.material.snackbar.Snackbar
import event.Event
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.profile.presentation.ProfileViewModel
import state.Resource

/**
 * The newsletters section of the profile: a switch for the newsletter, saved on the back end.
 */
class NewsletterFragment : BaseFragment(R.layout.fragment_newsletter) {
    private val profileViewModel by navGraphViewModels<ProfileViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }

    private val viewModel by viewModels<NewsletterViewModel>({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newsletter = view.requireViewById<SwitchCompat>(R.id.newsletter_toggle)

        profileViewModel.profileState.observe(viewLifecycleOwner) { state ->
            ((state as? Resource)?.data as? UserProfile)?.let { viewModel.subscriptions.value = it.newsletterSubscriptions }
        }
        viewModel.subscriptions.observe(viewLifecycleOwner) { newsletter.isChecked = it.newsletter }

        // The switch sends the inverse of the saved value, not its own state.
        newsletter.setOnClickListener {
            // A guest's profile has no newsletters; the switch goes back off.
            val subscriptions = viewModel.subscriptions.value
            if (subscriptions == null) {
                newsletter.isChecked = false
                return@setOnClickListener
            }
            viewModel.updatePreference(
                MailSubscriptionId.NEWSLETTER,
                !subscriptions.newsletter,
                { saved -> viewModel.updateResult.value = Event(subscriptions.copy(newsletter = saved)) },
                { viewModel.updateError.value = Event(R.string.all_genericError) },
            )
        }

        // What was saved goes into the profile the sections share, which shows it again here.
        viewModel.updateResult.observe(
            viewLifecycleOwner,
            LiveDataObserver { saved -> profileViewModel.updateProfile { (it as UserProfile).copy(newsletterSubscriptions = saved) } },
        )
        viewModel.updateError.observe(
            viewLifecycleOwner,
            LiveDataObserver {
                newsletter.isChecked = viewModel.getSubscriptions.newsletter
                Snackbar.make(view, it, Snackbar.LENGTH_SHORT).show()
            },
        )
    }
}
