/*
 * Binds the new-lot component by hand, looking up its views when it is constructed. Setting
 * viewModel moves a property-change listener from the old model's data to the new one. It then
 * calls changed(), so bind() reruns and shows the lot's title and countdown end time.
 */
package bindings

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.Observable
import com.brasario.components.ui.countdown.CountdownTextView
import databinding.AppDataBinding
import nl.brasario.auctionplatform.R
import newlotmodel.NewLotViewModel

/**
 * Binding of component_new_lot: the new lot's name and countdown, and the button that hides it.
 */
class NewLotBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val tvNewLotTitle: TextView = root.requireViewById(R.id.tv_new_lot_title)
    val tvAuctionTime: CountdownTextView = root.requireViewById(R.id.tv_auction_time)
    val tvAuctionClosed: TextView = root.requireViewById(R.id.tv_auction_closed)
    val btnDismiss: Button = root.requireViewById(R.id.btn_dismiss)
    private val onData = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = changed()
    }

    var viewModel: NewLotViewModel? = null
        set(value) {
            // Detaching from the old data first stops a replaced model from still triggering
            // rebinds.
            field?.data?.removeOnPropertyChangedCallback(onData)
            field = value
            value?.data?.addOnPropertyChangedCallback(onData)
            changed()
        }

    override fun bind() {
        // With no model or no data, the views keep what they last showed.
        val newLot = viewModel?.data?.get() ?: return
        tvNewLotTitle.text = newLot.title
        tvAuctionTime.setEndTime(newLot.endDate)
    }
}
