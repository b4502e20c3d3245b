/*
 * An empty view model whose only behaviour comes from BaseViewModel.
 */
package nl.brasario.auctionplatform.features.testscreen.presentation

import base.BaseViewModel

class TestScreenViewModel(
): BaseViewModel() {


}
