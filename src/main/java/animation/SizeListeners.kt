package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

// The listeners of the content player's "ready -> mini player" transition (PlayContentAction id 6).

private fun View.setSize(kind: Int, value: Int) {
    val params = layoutParams ?: return
    if (kind == 0) params.width = value else params.height = value
    layoutParams = params
}

/** Sizes the preview (kind 0: width, 1: height) and the mini player that takes its place. */
class PreviewSizeListener(private val preview: View?, private val miniPlayer: View, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        preview?.setSize(kind, value)
        miniPlayer.setSize(kind, value)
    }
}

/** Kind 0: the view's background colour; 1: its width; 2: its height. */
class LayoutAnimationListener(private val view: View?, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        if (kind == 0) view?.setBackgroundColor(value) else view?.setSize(kind - 1, value)
    }
}

/** The logo's width (kind 0) or height (1). */
class ImageSizeListener(private val image: View?, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        image?.setSize(kind, animation.animatedValue as Int)
    }
}

/** Kind 0: the view is gone after its fade; 1: invisible after it; 2: visible when its fade-in starts. */
class VisibilityListener(private val view: View, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (kind == 2) view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> view.visibility = View.GONE
            1 -> view.visibility = View.INVISIBLE
        }
    }
}
