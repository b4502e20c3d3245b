package nl.brasario.auctionplatform.core.dialog

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.dialogs.HammerDialogData
import event.Event
import livedata.LiveDataObserver

/**
 * App-wide dialogs. View models put a dialog on [events]; the activity on screen shows each once.
 */
class DialogController {
    val events = MutableLiveData<Event<HammerDialogData>>()

    fun show(owner: LifecycleOwner, showDialog: (HammerDialogData) -> Unit) {
        events.observe(owner, LiveDataObserver(showDialog))
    }
}
