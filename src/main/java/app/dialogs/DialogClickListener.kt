/*
 * Serves as one shared dialog click callback whose behaviour is chosen by kind, with owner cast to
 * the type that kind expects; the which argument is never read. The cases run a ButtonData task,
 * pass a stored region flag to a view state, open an email app, swap a device-auth dialog's
 * content, invoke confirm or accept callbacks, and gather inbox message ids.
 */
package app.dialogs

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import app.auctiondetail.ActionDialogFragment
import app.selection.RegionViewState
import app.splash.SplashScreen
import com.facebook.login.DeviceAuthDialog
import java.util.HashSet
import nl.brasario.auctionplatform.features.inbox.presentation.ClearInboxDialog
import nl.brasario.auctionplatform.features.languageregion.presentation.SelectRegionDialogFragment
import nl.brasario.auctionplatform.features.orderdetails.presentation.StorageRationaleDialogFragment
import nl.brasario.auctionplatform.features.profile.sections.contactinfo.presentation.EmailConfirmationDialogFragment
import nl.brasario.auctionplatform.settings.SettingsStorage

class DialogClickListener(val kind: Int, val owner: Any) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (kind) {
            // The task receives the clicked DialogInterface.
            0 -> {
                (owner as ButtonData).task.invoke(di)
            }
            // Reads the stored USA flag through the SplashScreen settings and passes it to isUsa;
            // either cast throws if the storage or settings are another type.
            1 -> {
                val f = (owner as SelectRegionDialogFragment)
                val r = f.vm.value as RegionViewState
                r.isUsa.k(((r.appStorage.appStorage as SplashScreen).settings as SettingsStorage).readIsUsa())
            }
            2 -> {
                val ctx = (owner as EmailConfirmationDialogFragment).requireContext()
                // Starts the app that handles the APP_EMAIL main intent in a new task; with no
                // such app, ActivityNotFoundException is caught and a short toast is shown
                // instead.
                try {
                    val selectorIntent = Intent("android.intent.action.MAIN")
                    selectorIntent.addCategory("android.intent.category.APP_EMAIL")
                    selectorIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ctx.startActivity(selectorIntent)
                } catch (e: ActivityNotFoundException) {
                    cj.a_2.q()
                    Toast.makeText(ctx, 2132082787, Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                val f = (owner as DeviceAuthDialog)
                val progressBarView = f.l(false)
                f.dialog?.setContentView(progressBarView)
                f.m?.let { f.s(it) }
            }
            // Kinds 4 and 5 behave the same way.
            4 -> (owner as ActionDialogFragment).onConfirm.invoke()
            5 -> (owner as ActionDialogFragment).onConfirm.invoke()
            6 -> (owner as StorageRationaleDialogFragment).onAccept.invoke()
            else -> {
                val inbox = (owner as ClearInboxDialog).state.value.inboxManager
                val store = inbox.client.g
                // Collect every known message id under the store's lock, then clear them all.
                val set = synchronized(Qa.i_2.x) {
                    // The HashSet merges ids from three sources, so an id found in more than one
                    // source appears only once.
                    val ids = HashSet<Any?>(store.d())
                    ids.addAll(store.d.keys)
                    ids.addAll(store.c.keys)
                    ids
                }
                // The collected set is passed on only after the lock is released.
                inbox.client.g.a(set)
            }
        }
    }
}
