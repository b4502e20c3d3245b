/*
 * Hides the soft keyboard of the window that the given view belongs to.
 */
package views

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ChildViews {
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
