package app.player

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.databinding.PlayContentBinding

// The content screen's download views, under the names PlayerSession, PlayerSourceLoader and the
// progress poll use.

/** The downloading screen. */
internal val PlayContentBinding.cachingPanel: View get() = contentLayout

/** The item counter and total in the upper corner. */
internal val PlayContentBinding.cachingOverlay: View get() = llUpperCorner

/** The ready screen and its parts. */
internal val PlayContentBinding.idlePanel: View get() = llReady
internal val PlayContentBinding.idleOverlay: View get() = llReadyInnerContainer
internal val PlayContentBinding.idleHeader: View get() = headerLayout
internal val PlayContentBinding.idleFooter: View get() = bottomLayout

/** "n/N": the item being downloaded. */
internal val PlayContentBinding.itemCounterText: TextView get() = tvUpperCornerDownloadingIndex
internal val PlayContentBinding.itemProgressBar: ProgressBar get() = pbDownloading
internal val PlayContentBinding.itemPercentText: TextView get() = tvPercent
internal val PlayContentBinding.totalProgressText: TextView get() = tvAggregatePercent
internal val PlayContentBinding.totalPercentText: TextView get() = tvUpperCornerPercent

// A download starting: the ready screen's header and body fade out, the downloading screen and
// the corner counter show.
internal val PlayContentBinding.topBar: View get() = headerLayout
internal val PlayContentBinding.overlay: View get() = llReady
internal val PlayContentBinding.bottomBar: View get() = contentLayout
internal val PlayContentBinding.progress: View get() = llUpperCorner
