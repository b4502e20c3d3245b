package togglemodel

import androidx.lifecycle.MutableLiveData
import com.brasario.components.ui.toggle.ToggleSelection
import text.DialogText

/**
 * What a toggle shows: its selected side and the labels of both sides; [animate] says whether the
 * next change of side moves there smoothly, and [listener] hears each change.
 */
class ToggleState {
    lateinit var selection: MutableLiveData<ToggleSelection>
    lateinit var leftText: MutableLiveData<DialogText>
    lateinit var rightText: MutableLiveData<DialogText>
    var animate = false
    var listener: ((ToggleSelection) -> Unit)? = null
}
