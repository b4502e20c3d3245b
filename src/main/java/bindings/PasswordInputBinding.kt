/*
 * Binds the password component by hand. Setting viewModel pushes every edit of the field into the
 * model's password, and one observer on that password redraws the field's error and every rule
 * line. Each rule pairs a text line with functions from the password to a colour resource and a
 * start-drawable resource.
 */
package bindings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import com.brasario.components.R
import com.brasario.components.ui.passwordinput.CharLimitColorLiveData
import com.brasario.components.ui.passwordinput.CharLimitDrawableLiveData
import com.brasario.components.ui.passwordinput.LowerCaseColorLiveData
import com.brasario.components.ui.passwordinput.LowerCaseDrawableLiveData
import com.brasario.components.ui.passwordinput.PasswordInputErrorLiveData
import com.brasario.components.ui.passwordinput.PasswordInputViewModel
import com.brasario.components.ui.passwordinput.SymbolColorLiveData
import com.brasario.components.ui.passwordinput.SymbolDrawableLiveData
import com.brasario.components.ui.passwordinput.UpperCaseColorLiveData
import com.brasario.components.ui.passwordinput.UpperCaseDrawableLiveData
import com.google.android.material.textfield.TextInputLayout
import databinding.AppDataBinding
import textinput.setInputError

/**
 * Binding of component_password_input: the field, kept with [viewModel]'s password, its error,
 * and one line a rule, with its mark and colour.
 */
class PasswordInputBinding(bindingComponent: Any?, root: View) : AppDataBinding(bindingComponent, root, 0) {
    val inputLayoutPwd: TextInputLayout = root.requireViewById(R.id.input_layout_pwd)
    val input: EditText = root.requireViewById(R.id.input_pwd)
    /**
     * Each entry is destructured in the setter as line, colour, mark, so a new rule needs a view
     * id and both functions in that order.
     */
    private val rules: List<Triple<TextView, (Any?) -> Int, (Any?) -> Int>> = listOf(
        Triple(root.requireViewById(R.id.rule_length), CharLimitColorLiveData, CharLimitDrawableLiveData),
        Triple(root.requireViewById(R.id.rule_lower_case), LowerCaseColorLiveData, LowerCaseDrawableLiveData),
        Triple(root.requireViewById(R.id.rule_upper_case), UpperCaseColorLiveData, UpperCaseDrawableLiveData),
        Triple(root.requireViewById(R.id.rule_symbol), SymbolColorLiveData, SymbolDrawableLiveData),
    )

    var viewModel: PasswordInputViewModel? = null
        set(value) {
            field = value
            // A null model adds nothing; each non-null one adds its own text watcher and observer.
            value ?: return
            input.doAfterTextChanged { value.password.value = it.toString() }
            // The component's own model lives as long as its view, so it is observed for good.
            value.password.observeForever { password ->
                inputLayoutPwd.setInputError(PasswordInputErrorLiveData(value)(password))
                rules.forEach { (line, color, mark) ->
                    line.setTextColor(ContextCompat.getColor(root.context, color(password)))
                    line.setCompoundDrawablesRelativeWithIntrinsicBounds(mark(password), 0, 0, 0)
                }
            }
        }

    /**
     * Nothing to bind on request: the views change only through the observer set up with the
     * model.
     */
    override fun bind() = Unit
}
