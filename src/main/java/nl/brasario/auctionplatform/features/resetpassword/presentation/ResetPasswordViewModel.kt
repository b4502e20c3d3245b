package nl.brasario.auctionplatform.features.resetpassword.presentation

import accounts.ResetPasswordRepository
import androidx.lifecycle.MutableLiveData
import core.BaseViewModel
import core.Resource
import loading.LoadingIndicator
import navigation.Navigator
import passwordreset.ResetPasswordService

class ResetPasswordViewModel(
    val service: ResetPasswordService,
    val repository: ResetPasswordRepository,
    val navigator: Navigator,
    val loadingIndicator: LoadingIndicator
) : BaseViewModel() {

    var accountAddress: String? = null
    val message = MutableLiveData("")
    val loading = MutableLiveData(false)

    /**
     * Unlike message and loading, this starts without a value, so observers get nothing until a
     * result is set.
     */
    val result = MutableLiveData<Resource<Unit>>()
}
