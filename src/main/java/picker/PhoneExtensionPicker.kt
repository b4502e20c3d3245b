/*
 * Shows a dialog listing every phone extension as its short name and prefix, with the current one
 * checked; tapping one reports it through onPicked and closes the dialog.
 */
package picker

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import nl.brasario.auctionplatform.features.registration.model.PhoneExtension

/**
 * Lets the user choose the country of a phone number; [anchor] shows the choice.
 */
class PhoneExtensionPicker(private val context: Context, private val anchor: TextView) {
    fun show(current: PhoneExtension?, onPicked: (PhoneExtension) -> Unit) {
        // A null or unlisted current gives index -1, so the dialog opens with no item checked.
        val extensions = PhoneExtension.values()
        AlertDialog.Builder(context)
            .setSingleChoiceItems(extensions.map { "${it.shortName} ${it.prefix}" }.toTypedArray(), extensions.indexOf(current)) { dialog, which ->
                onPicked(extensions[which])
                dialog.dismiss()
            }
            .show()
    }
}
