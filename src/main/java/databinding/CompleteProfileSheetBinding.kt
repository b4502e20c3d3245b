/*
 * Ties a profile-completion sheet's fields to a CompleteProfileViewModel. The views are looked up
 * once, at construction, and the real work happens when viewModel is set. The setter wires
 * observers only if lifecycleOwner is already present, so the owner must be set before the view
 * model. Each text field is filled from its LiveData and writes its edits back, while the error
 * LiveData drive the fields' error text. inflate goes through DataBindingUtil with the sheet's
 * layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.completeyourprofile.presentation.CompleteProfileViewModel
import text.UiText

/**
 * Binding of sheet_complete_profile: the name and phone fields, both ways, with their errors, and
 * the save button, on once what is missing is filled in.
 */
class CompleteProfileSheetBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val imageProfile: ImageView = root.requireViewById(R.id.image_profile)
    val groupName: View = root.requireViewById(R.id.group_name)
    val etFirstName: EditText = root.requireViewById(R.id.et_first_name)
    val etLastName: EditText = root.requireViewById(R.id.et_last_name)
    val groupPhone: View = root.requireViewById(R.id.group_phone)
    val tvPhoneExtensionSelector: TextView = root.requireViewById(R.id.tv_phone_extension_selector)
    val etPhoneNumber: EditText = root.requireViewById(R.id.et_phone_number)
    val btnSaveChanges: Button = root.requireViewById(R.id.btn_save_changes)

    var viewModel: CompleteProfileViewModel? = null
        set(value) {
            field = value
            // Without an owner, the value is stored but nothing is observed, and only a later set,
            // made once an owner exists, wires it.
            val owner = lifecycleOwner ?: return
            value ?: return
            fun MutableLiveData<String?>.edits(field: EditText) {
                fills(field, owner)
                // Each text change becomes the LiveData's new value, so the model follows the
                // field keystroke by keystroke.
                field.doAfterTextChanged { this.value = it.toString() }
            }
            // A null error clears the field's error; any other UiText is turned into text with the
            // view's context.
            fun LiveData<out UiText<*>?>.shows(field: EditText) = observe(owner) { field.error = it?.text(root.context) }
            value.firstName.edits(etFirstName)
            value.lastName.edits(etLastName)
            value.phoneNumber.edits(etPhoneNumber)
            value.firstNameError.shows(etFirstName)
            value.lastNameError.shows(etLastName)
            value.phoneNumberError.shows(etPhoneNumber)
            value.saveEnabled.observe(owner) { btnSaveChanges.isEnabled = it }
        }

    /**
     * Nothing happens here: every update comes from the observers that the viewModel setter
     * registers.
     */
    override fun bind() = Unit

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CompleteProfileSheetBinding =
            DataBindingUtil.inflate(inflater, R.layout.sheet_complete_profile, parent, attachToParent)
    }
}
