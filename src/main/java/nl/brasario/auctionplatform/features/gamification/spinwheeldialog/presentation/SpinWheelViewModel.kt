/*
 * Holds the spin-wheel dialog's observable state, a loading flag, a close signal wrapped in Event
 * and the wheel data, for the dialog to observe.
 */
package nl.brasario.auctionplatform.features.gamification.spinwheeldialog.presentation

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import event.Event
import gamification.GamificationRepository
import spinwheel.SpinWheelData
import usecases.SpinWheelUseCase

class SpinWheelViewModel(
    val gamificationRepository: GamificationRepository,
    val spinWheelUseCase: SpinWheelUseCase,
) : BaseViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    val closeEvent = MutableLiveData<Event<Unit>>()
    val spinWheelData = MutableLiveData<SpinWheelData>()
}
