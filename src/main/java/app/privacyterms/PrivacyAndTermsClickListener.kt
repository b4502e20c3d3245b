/*
 * Opens one of three legal pages for the privacy and terms screen, choosing the URL by type code:
 * 0 gives terms, 1 privacy and 2 cookies. Any other code navigates to the consent dialog.
 */
package app.privacyterms

import android.view.View
import navhelpers.navigateTo
import navigation.findNavController
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.privacyandterms.presentation.PrivacyAndTermsFragment

class PrivacyAndTermsClickListener(
    private val fragment: PrivacyAndTermsFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            1 -> fragment.openUrl(fragment.urlProvider.privacyUrl)
            2 -> fragment.openUrl(fragment.urlProvider.cookiesUrl)
            0 -> fragment.openUrl(fragment.urlProvider.termsUrl)
            else -> navigateTo(R.id.action_privacyAndTermsFragment_to_consentDialog, fragment.findNavController())
        }
    }
}
