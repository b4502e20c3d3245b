/*
 * Looks up the test screen's header texts, prefix input and list. Assigning viewModel calls
 * changed(), and bind() copies the current header's title and body into the text views.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.testscreen.customep.presentation.TestScreenCustomEpViewModel
import text.resolve

/**
 * Binding of fragment_test_screen_customep: the header's title and text, the prefix input and the
 * list of choices.
 */
internal class TestScreenCustomEpBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val title: TextView = root.requireViewById(R.id.title)
    val body: TextView = root.requireViewById(R.id.body)
    val prefixInput: EditText = root.requireViewById(R.id.prefixInput)
    val recycler: RecyclerView = root.requireViewById(R.id.recycler)

    var viewModel: TestScreenCustomEpViewModel? = null
        set(value) {
            field = value
            changed()
        }

    override fun bind() {
        // Returns without touching the views when there is no model or its header has no value
        // yet; the header LiveData is read, not observed, so later headers show only on the next
        // bind().
        val header = viewModel?.headerLiveData?.value ?: return
        title.text = header.title.resolve(root.context)
        body.text = header.body.resolve(root.context)
    }
}
