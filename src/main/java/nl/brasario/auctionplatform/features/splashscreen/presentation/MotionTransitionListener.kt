package nl.brasario.auctionplatform.features.splashscreen.presentation

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.Fragment

/**
 * Follows the transition that the language and region choice of [fragment] plays once a choice is
 * made. The start-up steps go on in RoutingViewModel by themselves, so at the transition's end
 * this only stops following it, and a later transition of the screen runs on its own.
 */
class MotionTransitionListener(private val fragment: Fragment) : MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) = Unit

    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) = Unit

    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        if (fragment.view != null) motionLayout.setTransitionListener(null)
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) = Unit
}
