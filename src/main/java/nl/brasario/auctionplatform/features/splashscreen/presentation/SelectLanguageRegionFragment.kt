package nl.brasario.auctionplatform.features.splashscreen.presentation

import Be.LiveDataObserver
import Je.SelectLanguageRegionBinding
import P1.d_2
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import nl.brasario.auctionplatform.R
import qi.MotionTransitionListener
import xe.HiltFragment

class SelectLanguageRegionFragment : HiltFragment(R.layout.select_language_region) {
    private val viewModel by activityViewModels<RoutingViewModel>()

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       super.onViewCreated(view, savedInstanceState)
       val layout = d_2.b<SelectLanguageRegionBinding>(requireView())!!

       layout.motionLayout.B()

       layout.viewModel = viewModel
       // This is observed with viewLifecycleOwner, so it stops with the view. Each event installs
       // a new transition listener, replacing the previous one, and then calls n(0f).
       viewModel.transitionEvents.observe(viewLifecycleOwner, LiveDataObserver {
           layout.motionLayout.setTransitionListener(MotionTransitionListener(this))
           layout.motionLayout.n(0f)
       })
   }
}
