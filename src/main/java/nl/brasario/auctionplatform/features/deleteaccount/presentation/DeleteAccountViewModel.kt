/*
 * Holds the observable state of an account deletion screen: a deleting flag that starts false and
 * a UI state that starts at DeleteAccountState.Initial.
 */
package nl.brasario.auctionplatform.features.deleteaccount.presentation

import accountdeletion.DeleteAccountRepository
import base.BaseViewModel
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import nl.brasario.auctionplatform.features.deleteaccount.model.DeleteAccountState

class DeleteAccountViewModel(
    private val repository: DeleteAccountRepository,
    private val dispatchers: DispatcherProvider,
) : BaseViewModel() {

    /**
     * Both flags follow one rule: a private MutableStateFlow is the only writable side, and
     * observers see it read-only through asStateFlow.
     */
    private val _deleting = MutableStateFlow(false)
    val deleting: StateFlow<Boolean> = _deleting.asStateFlow()

    private val _uiState = MutableStateFlow<DeleteAccountState>(DeleteAccountState.Initial)
    val uiState: StateFlow<DeleteAccountState> = _uiState.asStateFlow()

}
