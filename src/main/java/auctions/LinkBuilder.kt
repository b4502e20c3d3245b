package auctions

import android.content.Intent
import android.net.Uri
import models.ShareData

/**
 * Builds the share sheet for a lot's web page on [baseUrl].
 */
class LinkBuilder(private val baseUrl: String) {
    /**
     * Throws IllegalArgumentException when the lot's link is no web address.
     */
    fun build(shareData: ShareData): Intent {
        val link = Uri.parse(baseUrl).buildUpon().appendEncodedPath(shareData.path).build()
        require(link.scheme == "http" || link.scheme == "https") { "Not a web link: $link" }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, shareData.title)
            .putExtra(Intent.EXTRA_TEXT, "${shareData.title}\n$link")
        return Intent.createChooser(send, shareData.title)
    }
}
