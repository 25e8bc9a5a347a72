package com.google.android.material.textfield

import android.view.View
import app.presentation.PresentationAdapter

/**
 * The app's click listener under the name the code calls it by (no part of the material library).
 * Kind 3: the refresh button of the presentation groups list calls the adapter's observer.
 */
class a_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as PresentationAdapter).refreshClickListener?.invoke()
        }
    }
}
