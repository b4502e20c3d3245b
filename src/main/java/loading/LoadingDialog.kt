package loading

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A plain, not cancelable progress dialog.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
