/*
 * Maps the checked radio button to an AppCompat night mode, stores it through the profile view
 * model and posts it on nightMode as a one-time Event.
 */
package listeners

import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import databinding.ThemeOptionBinding
import event.Event
import nl.brasario.auctionplatform.features.profile.sections.theme.presentation.ThemeOptionFragment

/**
 * Keeps the theme chosen in [binding] and has the profile screen switch to it.
 */
class ThemeCheckedChangeListener(
    private val binding: ThemeOptionBinding,
    private val fragment: ThemeOptionFragment,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any id other than the light or dark button, such as a system option, gives
        // MODE_NIGHT_FOLLOW_SYSTEM.
        val nightMode = when (checkedId) {
            binding.lightThemeButton.id -> AppCompatDelegate.MODE_NIGHT_NO
            binding.darkThemeButton.id -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
        fragment.profileViewModel.updateNightModePreference(nightMode)
        // Wrapping the value in an Event lets an observer take it only once.
        fragment.profileViewModel.nightMode.value = Event(nightMode)
    }
}
