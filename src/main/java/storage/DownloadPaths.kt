package storage

import android.os.Environment

/** Directory names under the app's external files dir. */
object DownloadPaths {
    /** The media downloads, e.g. .../files/Download. */
    @JvmField
    val downloadDirectory: String = Environment.DIRECTORY_DOWNLOADS
}
