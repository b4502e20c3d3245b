package nl.brasario.auctionplatform.features.splashscreen.presentation

import binding.BindingLookup
import databinding.SelectLanguageRegionBinding
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import livedata.LiveDataObserver
import nl.brasario.auctionplatform.R
import base.HiltFragment

class SelectLanguageRegionFragment : HiltFragment(R.layout.select_language_region) {
    private val viewModel by activityViewModels<RoutingViewModel>()

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       super.onViewCreated(view, savedInstanceState)
       val layout = BindingLookup.getBinding<SelectLanguageRegionBinding>(requireView())!!

       layout.motionLayout.transitionToEnd()

       layout.viewModel = viewModel
       // This is observed with viewLifecycleOwner, so it stops with the view. Each event installs
       // a new transition listener, replacing the previous one, and then sets the progress to 0.
       viewModel.transitionEvents.observe(viewLifecycleOwner, LiveDataObserver {
           layout.motionLayout.setTransitionListener(MotionTransitionListener(this))
           layout.motionLayout.setProgress(0f)
       })
   }
}
