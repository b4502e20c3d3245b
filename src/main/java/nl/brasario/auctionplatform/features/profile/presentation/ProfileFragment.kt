/*
 * Shows a profile screen built from expandable sections, driven by a view model shared across the
 * profile navigation graph. onViewCreated binds the view and wires listeners, then observes
 * profileState to switch between progress, content and error views and to enable or flag sections
 * depending on whether the data is a UserProfile. The profile is fetched only when no Resource is
 * stored yet. Before a night-mode change, the expanded section ids and the scroll offset are
 * written into the fragment's arguments. The end of onViewCreated reads those arguments, plus an
 * optional deeplink section key, to expand sections and restore the scroll position.
 */
package nl.brasario.auctionplatform.features.profile.presentation

import databinding.ProfileBinding
import livedata.LiveDataObserver
import base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.navigation.navGraphViewModels
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.brasario.components.ui.expandablesection.ExpandableSectionComponent
import com.brasario.models.user.profile.UserProfile
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import nl.brasario.auctionplatform.R
import navigation.Navigator
import state.Failure
import state.Loading
import state.Resource

class ProfileFragment : BaseFragment(R.layout.fragment_profile) {

    @Inject lateinit var navigator: Navigator

    private lateinit var binding: ProfileBinding

    /**
     * This instance is shared by every destination in profileGraph and lives as long as that
     * graph's back stack entry.
     */
    val viewModelLazy = navGraphViewModels<ProfileViewModel>(R.id.profileGraph) {
        defaultViewModelProviderFactory
    }
    private val viewModel by viewModelLazy

    /**
     * Read from the current binding, so a recreated view's sections are the ones used. Binding is
     * only assigned in onViewCreated, so it must not be read before then.
     */
    private val sectionsThatRequireLogin
        get() = listOf(
            binding.personalData,
            binding.contactInfo,
            binding.password,
            binding.deliveryAddress,
            binding.newsletters
        )

    /**
     * Maps deeplink section keys to view ids. An unknown key yields null, so no section is
     * expanded.
     */
    private val sectionIds = mapOf(
        "personal-data" to R.id.personalData,
        "contact-info" to R.id.contactInfo,
        "password" to R.id.password,
        "delivery-address" to R.id.deliveryAddress,
        "notifications" to R.id.notifications,
        "newsletters" to R.id.newsletters,
        "nightmode" to R.id.nightMode
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProfileBinding.bind(view)

        binding.toolbar.setNavigationOnClickListener {
            navigator.onBackPressed()
        }

        // Only direct children of sectionsContainer that are ExpandableSectionComponent get the
        // listener, so each of their toggles starts an animated transition before the layout
        // changes.
        binding.sectionsContainer.children.filterIsInstance<ExpandableSectionComponent>().forEach { section ->
            section.setOnPreToggleListener {
                animateLayoutChange()
            }
        }

        // The three visibilities are computed independently, so a state that is none of Loading,
        // Resource or Failure hides all three views.
        viewModel.profileState.observe(viewLifecycleOwner) { state ->
            binding.progressIndicator.isVisible = state == Loading
            binding.scrollView.isVisible = state is Resource
            binding.errorBanner.constraintRoot.isVisible = state is Failure

            if (state is Resource) {
                val profileSource = state.data

                sectionsThatRequireLogin.forEach { section ->
                    section.isEnabled = profileSource is UserProfile
                }

                val isUnauthenticated = profileSource !is UserProfile
                // The casts below hold because this branch runs only when profileSource is a
                // UserProfile. For example, an empty firstName sets personalInfoIncomplete to
                // true, which shows the warning and toggles the personal data section.
                if (!isUnauthenticated) {
                    val personalInfoIncomplete =
                        (profileSource as UserProfile).let { user ->
                            user.firstName.isEmpty() || user.lastName.isEmpty()
                        }

                    val contactInfoIncomplete =
                        (profileSource as UserProfile).let { user ->
                            user.phone.isNullOrEmpty()
                        }

                    binding.personalData.setWarning(personalInfoIncomplete)
                    binding.contactInfo.setWarning(contactInfoIncomplete)

                    // Sections are toggled only when their data is incomplete; complete data
                    // leaves their expansion as it is.
                    if (personalInfoIncomplete) {
                        binding.personalData.toggle(true)
                    }

                    if (contactInfoIncomplete) {
                        binding.contactInfo.toggle(true)
                    }
                }

                binding.button.visibility =
                    if (profileSource !is UserProfile) View.GONE else View.VISIBLE
            }
        }

        binding.errorBanner.retryButton.setOnClickListener(FetchUserClickListener(this))

        binding.button.setOnClickListener {
            navigator.navigateToFragment(
                LoginOrRegistrationFragmentDirections.navproceedpersonaldata()
            )
        }

        // Starts a delayed transition on each message, so the next layout change inside the scroll
        // view is animated.
        viewModel.messages.observe(
            viewLifecycleOwner,
            LiveDataObserver {
                animateLayoutChange()
            })

        // Only load the profile when it has not been loaded yet
        val profileState = viewModel.profileState
        // A recreated view reuses the graph-scoped view model, so a stored Resource is shown
        // without refetching. A null, Loading or Failure value starts a new load.
        if (profileState.value !is Resource) {
            viewModel.loadInto(profileState, viewModel.fetchUserAction())
        }

        // AppCompatDelegate.setDefaultNightMode recreates started activities, so the expanded
        // sections and scroll offset are saved into arguments first. The existing arguments Bundle
        // is changed in place, or a new Bundle is made if there is none.
        viewModel.nightMode.observe(viewLifecycleOwner, LiveDataObserver { nightMode ->
            val expandedSectionIds = binding.sectionsContainer.children
                .filterIsInstance<ExpandableSectionComponent>()
                .filter { it.isExpanded() }
                .map { it.id }
                .toList()
                .toIntArray()

            val args = arguments ?: Bundle()

            val updatedArgs = args.apply {
                putIntArray(
                    "ExtraExpandedSections",
                    expandedSectionIds
                )
                putInt(
                    "ScrollViewsScroll",
                    binding.scrollView.scrollY
                )
            }

            arguments = updatedArgs

            AppCompatDelegate.setDefaultNightMode(nightMode)
        })

        val deeplinkArguments = arguments

        if (deeplinkArguments != null) {
            val deeplinkSection: String? = deeplinkArguments.getString("deeplinkFragmentSection")

            if (deeplinkSection != null) {
                val sectionId = sectionIds[deeplinkSection]

                if (sectionId != null) {
                    val section = binding.root.findViewById<ExpandableSectionComponent?>(sectionId)

                    if (section != null) {
                        // If the section is laid out with no layout pending, it is toggled now;
                        // otherwise the toggle waits for its next layout pass.
                        if (section.isLaidOut && !section.isLayoutRequested()) {
                            // expand section
                            section.toggle(false)
                        } else {
                            section.doOnNextLayout { (it as ExpandableSectionComponent).toggle(false) }
                        }
                    }
                }
            }
        }

        // Re-expands the sections saved before a night-mode change. Ids that no longer match a
        // view in this layout are skipped.
        if (arguments != null) {
            val expandedSectionIds = arguments?.getIntArray("ExtraExpandedSections")

            expandedSectionIds?.forEach { sectionId ->

                val section = binding.root.findViewById<ExpandableSectionComponent?>(sectionId)

                if (section != null) {
                    if (section.isLaidOut && !section.isLayoutRequested()) {
                        // expand section
                        section.toggle(false)
                    } else {
                        section.doOnNextLayout { (it as ExpandableSectionComponent).toggle(false) }
                    }
                }
            }
        }

        val scrollArguments = arguments

        if (scrollArguments != null) {
            // getInt returns 0 when the key is absent, so without a saved offset the scroll view
            // is set to the top. The scroll is posted rather than applied while onViewCreated is
            // still running.
            val scrollViewsScroll = scrollArguments.getInt("ScrollViewsScroll")

            binding.scrollView.post {
                binding.scrollView.scrollTo(0, scrollViewsScroll)
            }
        }
    }

    /**
     * The transition is rooted at the scroll view. Passing true to excludeTarget leaves
     * TextInputLayout views out of the animation, while other changes in the scroll view are
     * animated on the next layout.
     */
    private fun animateLayoutChange() {
        val changeTransform = AutoTransition().also { transition ->
            transition.excludeTarget(TextInputLayout::class.java, true)
        }
        TransitionManager.beginDelayedTransition(binding.scrollView, changeTransform)
    }
}
