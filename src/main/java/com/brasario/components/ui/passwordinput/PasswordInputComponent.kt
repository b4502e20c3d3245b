/*
 * Hosts a password field whose inflated layout binds to a PasswordInputViewModel and takes an
 * optional hint from XML attributes. Callers read or set the text through password, get validity
 * changes through setValidationListener, and show an error with setError.
 */
package com.brasario.components.ui.passwordinput

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import bindings.PasswordInputBinding
import bindingutils.inflateBinding
import com.brasario.components.R
import text.DialogText
import styleables.PasswordInputStyleable
import textinput.setInputError

class PasswordInputComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs, 0) {

    val viewModel = PasswordInputViewModel()

    init {
        inflateBinding(R.layout.component_password_input) { inflatedBinding: PasswordInputBinding ->
            binding = inflatedBinding
            inflatedBinding.viewModel = viewModel
            // Index 0 is the first attribute in the PasswordInput styleable array, which is read
            // here as the hint.
            context.theme.obtainStyledAttributes(attrs, PasswordInputStyleable.PasswordInput, 0, 0).apply {
                try {
                    // The layout's own hint is kept unless the attribute is set.
                    getString(0)?.let { hint ->
                        binding.inputLayoutPwd.hint = hint
                    }
                } finally {
                    // Recycling in finally releases the TypedArray even when reading it throws.
                    recycle()
                }
            }
        }
    }

    fun setValidationListener(listener: (Boolean) -> Unit) {
        // The listener is kept on the view model, where PasswordInputErrorLiveData calls it with
        // the result of isValid each time it runs.
        viewModel.validationListener = listener
    }

    var password: String
        get() = viewModel.password.value ?: ""
        set(value) {
            viewModel.password.value = value
        }

    /**
     * Passing null is forwarded unchanged to setInputError.
     */
    fun setError(error: DialogText?) {
        binding.inputLayoutPwd.setInputError(error)
    }

    lateinit var binding: PasswordInputBinding
}
