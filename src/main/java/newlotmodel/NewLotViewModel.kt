package newlotmodel

import androidx.databinding.ObservableField

/**
 * What the new-lot view shows, as its layout binds it.
 */
class NewLotViewModel {
    val data = ObservableField<NewLotData>()

    fun bind(newLot: NewLotData) = data.set(newLot)
}
