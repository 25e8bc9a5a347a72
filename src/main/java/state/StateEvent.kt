package state

import androidx.lifecycle.MutableLiveData

/** A text published to the screen; nothing is published for a null text. */
class StateEvent : MutableLiveData<String>() {
    fun emit(value: String?) {
        if (value != null) postValue(value)
    }
}
