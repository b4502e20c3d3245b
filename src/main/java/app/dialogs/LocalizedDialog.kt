package app.dialogs

import android.content.Context
import j.j_2
import app.text.DialogTextResource

class LocalizedDialog(context: Context, themeResId: Int) : j_2(context, themeResId) {
    /**
     * Fills formatArg into the resource's format placeholder through the dialog's context.
     */
    fun resolveText(text: DialogTextResource): String =
        context.getString(text.resId, text.formatArg)
}
