/*
 * Deletion progress states: initial, loading, success with an email, or error with a nullable
 * message.
 */
package nl.brasario.auctionplatform.features.deleteaccount.model

sealed class DeleteAccountState {
  object Initial : DeleteAccountState()

  object Loading : DeleteAccountState()

  data class Success(val email: String) : DeleteAccountState()

  data class Error(val message: String?) : DeleteAccountState()
}
