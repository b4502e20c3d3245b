/*
 * A constraint layout that shows a set of map markers either on a map card or as a list, and a
 * two-sided toggle switches between them. The list is built from the markers field only when the
 * right side is chosen, and choosing the left side empties it and shows the map again. Both a map
 * tap and a list pick store the chosen marker as the controller's loadingItem, which the list then
 * uses to flag that entry. After either side is applied, onToggleChanged is invoked.
 */
package com.brasario.components.ui.addressmap

import adapter.MarkerAdapter
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.lifecycle.K_2
import com.brasario.components.ui.toggle.ToggleSelection
import controller.MarkerController
import databinding.AddressMapBinding
import items.MarkerItem
import markers.MapMarker
import text.DialogTextResource
import viewbinding.bindLayout

class AddressMapComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Assigned only inside the bindLayout callback, so setShowLocationClickListener and the
     * list-pick callback fail with an uninitialized-property error if they run before the layout
     * is bound.
     */
    lateinit var binding: AddressMapBinding
    private val mapController = MarkerController()
    /**
     * Read only when the toggle moves to the right side, so a later change reaches the list only
     * after the next switch.
     */
    var markers: List<MapMarker> = listOf()
    private val adapter = MarkerAdapter()

    var onToggleChanged: (() -> Unit)? = null

    init {
        // Picking a marker from the list switches back to the map and selects it there
        mapController.content = {
            binding.toggle.select(ToggleSelection.LEFT, true)
            binding.addressMap.setSelectedMarker(it)
            setAddressSelected(it)
        }

        bindLayout<AddressMapBinding>(2131624012) {
            // The adapter is attached to the controller before the list view receives it.
            adapter.attach(mapController)
            binding = it
            it.addressList.adapter = adapter
            val leftLabel = DialogTextResource(2132082749)
            val rightLabel = DialogTextResource(2132082748)
            val toggleLabels = binding.toggle.labels
            (toggleLabels.leftLabel as K_2<DialogTextResource>).k(leftLabel)
            (toggleLabels.rightLabel as K_2<DialogTextResource>).k(rightLabel)
            binding.toggle.setOnToggleListener { option ->
                when (option) {
                    ToggleSelection.LEFT -> {
                        mapController.clearItems()
                        binding.cardMap.isGone = false
                    }

                    ToggleSelection.RIGHT -> {
                        binding.cardMap.isGone = true
                        mapController.setItems(markers.map {
                            // An item is flagged when it equals the current loadingItem, and its
                            // click action is the content callback set in init.
                            MarkerItem(it, it == mapController.loadingItem, mapController.content)
                        })
                    }
                }
                onToggleChanged?.invoke()
            }
            // Starts on the map side.
            binding.toggle.select(ToggleSelection.LEFT, false)
            binding.addressMap.setMarkerSelectedListener {
                setAddressSelected(it)
            }
        }
    }

    private fun setAddressSelected(selected: MapMarker) {
        // Only list items built after this call pick up the new selection.
        mapController.loadingItem = selected
    }

    fun setShowLocationClickListener(listener: () -> Unit) {
        binding.addressMap.setShowLocationClickListener(listener)
    }
}
