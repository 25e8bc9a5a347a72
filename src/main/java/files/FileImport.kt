package files

import android.net.Uri

/** The files chosen for import; CoroutineBlock case 23 adds each chosen uri to [store]. */
class FileImport {
    val store = mutableListOf<Uri>()
}
