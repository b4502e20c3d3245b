package textinput

import com.google.android.material.textfield.TextInputLayout
import text.DialogText
import text.resolve

/**
 * Shows [error] under the field, or no error when it is null.
 */
fun TextInputLayout.setInputError(error: DialogText?) {
    this.error = error?.resolve(context)
}
