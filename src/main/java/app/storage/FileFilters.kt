package app.storage

import java.io.File
import java.io.FileFilter

/** File selectors for folder listings, chosen by [kind]: 0 the plain files (the cache cleaner deletes them). */
class FileFilters(private val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean = file.isFile
}
