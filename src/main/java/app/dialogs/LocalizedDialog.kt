/*
 * An AlertDialog that builds a string from a DialogTextResource, using its resource id and a
 * single format argument.
 */
package app.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import text.DialogTextResource

class LocalizedDialog(context: Context, themeResId: Int) : AlertDialog(context, themeResId) {
    fun resolveText(text: DialogTextResource): String =
        context.getString(text.resId, text.formatArg)
}
