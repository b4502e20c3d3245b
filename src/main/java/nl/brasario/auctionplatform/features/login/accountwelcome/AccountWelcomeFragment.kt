/*
 * Plays a short welcome animation and then offers two ways onward. The confetti pulses after a 100
 * ms delay, and both buttons fade in once that pulse ends. Meanwhile the welcome text pulses and
 * fades in, and the confetti sways sideways without end. Each button starts a different navigation
 * action.
 */
package nl.brasario.auctionplatform.features.login.accountwelcome

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.brasario.models.auction.category.Category
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentAccountWelcomeBinding
import javax.inject.Inject
import nl.brasario.auctionplatform.R

@AndroidEntryPoint
class AccountWelcomeFragment : BaseFragment(R.layout.fragment_account_welcome) {

    /**
     * Provided by Hilt rather than by navigation arguments, and used only as the category argument
     * of the create-account action.
     */
    @Inject lateinit var category: Category

    private lateinit var binding: FragmentAccountWelcomeBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DataBindingUtil.bind<FragmentAccountWelcomeBinding>(requireView())!!
        with(binding) {
            // The fade-in of both buttons is chained to the end of this pulse, so it starts only
            // after the 100 ms delay and both 250 ms scale phases.
            ivConfetti.pulseView(100) {
                btnFinish.fadeIn()
                btnAllAuctions.fadeIn()
            }
            tvWelcome.pulseView()
            tvWelcome.fadeIn()
            // Shifts the image from 5 px left to 5 px right over one second, then reverses,
            // repeating with no limit alongside the pulse.
            ivConfetti.startAnimation(
                TranslateAnimation(-5f, 5f, 0f, 0f).apply {
                    duration = 1000L
                    repeatMode = Animation.REVERSE
                    repeatCount = Animation.INFINITE
                }
            )
            btnFinish.setOnClickListener { findNavController().navigate(AccountWelcomeFragmentDirections.actionWelcome()) }
            btnAllAuctions.setOnClickListener {
                findNavController().navigate(
                    AccountWelcomeFragmentDirections.actionCreateAnAccount(
                        category = category
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Animates alpha to fully opaque over 250 ms, starting from whatever alpha the view has at
         * that moment.
         */
        private fun TextView.fadeIn() = animate().alpha(1f).setDuration(250L).start()

        // Scales the view up and back down, then runs onEnd if given.
        private fun View.pulseView(startDelay: Long = 0L, onEnd: (() -> Unit)? = null) {
            animate()
                .scaleX(1.2f)
                .scaleY(1.2f)
                .setDuration(250L)
                .withEndAction {
                    animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(250L).apply {
                            // The callback is attached to the shrink phase rather than the grow
                            // phase, so it fires only once the view is back at scale 1. With null,
                            // no end action is set.
                            onEnd?.let {
                                withEndAction { it() }
                            }
                        }
                        .start()
                }
                .setStartDelay(startDelay)
                .start()
        }
    }
}
