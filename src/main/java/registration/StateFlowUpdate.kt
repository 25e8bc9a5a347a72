package registration

import kotlinx.coroutines.flow.MutableStateFlow

/** Sets the flag (CoroutineBlock case 6 clears busy with it). */
fun MutableStateFlow<Boolean>.update(value: Boolean) {
    this.value = value
}
