package be

import android.content.Context

/** Skeleton: the constructor the DI graph (definition id 24, "imageStorage") calls. */
class ImageStorage(val context: Context)
