/*
 * Looks up the views of the profile screen once, when ProfileBinding.bind wraps an inflated root,
 * and keeps them as fields in declaration order. Each lookup goes through
 * ViewCompat.requireViewById, so a root that lacks any of these ids makes construction throw
 * instead of leaving a null field behind. The error banner gets a nested binding whose retry
 * button is searched only under the banner's own view, not the whole screen.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.brasario.components.ui.expandablesection.ExpandableSectionComponent
import com.google.android.material.appbar.MaterialToolbar
import nl.brasario.auctionplatform.R

/**
 * The views of the profile hub (fragment_profile): its sections, the error banner and the button
 * below them.
 */
class ProfileBinding private constructor(private val rootView: View) : ViewBinding {
    val toolbar: MaterialToolbar = ViewCompat.requireViewById(rootView, R.id.toolbar)
    val progressIndicator: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_indicator)
    /**
     * Only the banner's root is looked up here; its retry button is then found inside that root by
     * ErrorBannerBinding.
     */
    val errorBanner = ErrorBannerBinding(ViewCompat.requireViewById(rootView, R.id.error_banner))
    val scrollView: NestedScrollView = ViewCompat.requireViewById(rootView, R.id.scroll_view)
    val sectionsContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.sections_container)
    val personalData: ExpandableSectionComponent = ViewCompat.requireViewById(rootView, R.id.personalData)
    val contactInfo: ExpandableSectionComponent = ViewCompat.requireViewById(rootView, R.id.contactInfo)
    val password: ExpandableSectionComponent = ViewCompat.requireViewById(rootView, R.id.password)
    val deliveryAddress: ExpandableSectionComponent = ViewCompat.requireViewById(rootView, R.id.deliveryAddress)
    val newsletters: ExpandableSectionComponent = ViewCompat.requireViewById(rootView, R.id.newsletters)
    val button: Button = ViewCompat.requireViewById(rootView, R.id.button)

    override fun getRoot() = rootView

    /**
     * The banner that shows when the profile could not be loaded, with its retry button.
     */
    class ErrorBannerBinding(val constraintRoot: View) {
        /**
         * Searched under constraintRoot alone, so a view with the same id elsewhere in the profile
         * layout is never picked.
         */
        val retryButton: Button = ViewCompat.requireViewById(constraintRoot, R.id.retry_button)
    }

    companion object {
        /**
         * The only way to build the binding, because the constructor is private; every field
         * lookup runs here, at once.
         */
        fun bind(view: View) = ProfileBinding(view)
    }
}
