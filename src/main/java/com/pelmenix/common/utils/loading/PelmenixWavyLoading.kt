package com.pelmenix.common.utils.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The loading animation of the player screens: a plain indeterminate progress indicator. */
class PelmenixWavyLoading(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
