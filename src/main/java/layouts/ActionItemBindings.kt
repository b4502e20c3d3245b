package layouts

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import nl.brasario.auctionplatform.R

/**
 * The views of a row asking the user to sign in.
 */
class LoginPromptItemBinding(
    private val rootView: LinearLayoutCompat,
    val primaryButton: Button,
    val secondaryButton: Button
) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The views of a row with a button that opens a lot.
 */
class ViewAuctionItemBinding(private val rootView: FrameLayout, val viewAuctionButton: Button) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The views of the row that clears the search history.
 */
class ClearHistoryItemBinding(private val rootView: FrameLayout, val clearHistory: TextView) : ViewBinding {
    override fun getRoot() = rootView
}

/**
 * The views of the row that picks another location.
 */
class ChooseLocationItemBinding(private val rootView: View, val chooseAnotherLocation: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ChooseLocationItemBinding(view, ViewCompat.requireViewById(view, R.id.choose_another_location))
    }
}
