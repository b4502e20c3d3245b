package nl.brasario.auctionplatform.features.deleteaccount.presentation

import Ie.U2_2

import Pf.b_2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.navArgs

import c7.g_2

class AccountDeletedSheet : g_2() {

  private lateinit var binding: U2_2

  private val args: b_2 by navArgs()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View {
    binding = D1.c_2.c(inflater, 2131558870, container, false) as U2_2
    isCancelable = true

    binding.n0(viewLifecycleOwner)

    return binding.d
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // dismissAllowingStateLoss does not throw if the fragment state was already saved, unlike the
    // plain dismiss used below.
    binding.r.setOnClickListener { dismissAllowingStateLoss() }

    binding.q.setOnClickListener { dismiss() }
    // The message is formatted with the navigation argument a.
    binding.s.text = getString(2132017561, args.a)
  }

}
