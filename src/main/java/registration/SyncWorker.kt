package registration

import kotlinx.coroutines.flow.MutableStateFlow

/** The registration view model under the name CoroutineBlock case 6 gives it. */
typealias SyncWorker = RegistrationViewModel

/** Sets the flag (CoroutineBlock case 6 clears busy with it). */
fun MutableStateFlow<Boolean>.update(value: Boolean) {
    this.value = value
}
