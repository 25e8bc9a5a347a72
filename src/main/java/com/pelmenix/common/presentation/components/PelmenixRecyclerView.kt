package com.pelmenix.common.presentation.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class PelmenixRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    /**
     * Returning false means this list never takes a gesture away from its children.
     */
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // Never intercept touches meant for child views
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Report a click but leave the touch event unconsumed
        super.performClick()
        return false
    }

    /**
     * Unlike onTouchEvent, a direct performClick always reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
