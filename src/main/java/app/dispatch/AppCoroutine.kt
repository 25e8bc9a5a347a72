// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.dispatch

import app.core.FragmentTask
import android.content.Context
import android.os.PowerManager
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import com.pelmenix.common.utils.logging.LogEntryEntity
import app.camera.CameraController
import app.device.BaseViewModel
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import app.player.ErrorWebViewClient
import app.player.ContentResultHandler
import app.player.ProgressHandler
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import app.logging.ContentViewModel
import model.ScreenState
import app.storage.FileFilters
import app.ui.LogExporter
import logging.log
import logging.logError
import okio.Source
import prefs.PrefKey
import app.dto.ContentDetail
import app.dto.ContentPayload
import app.errors.ErrorEvent
import logging.LogCategory
import logging.LogSink

/**
 * The app's coroutine bodies, one per kind: 1 a camera open failure to its listener, 2 a view
 * model error, 3 a web page item in a WebView, 4 a download progress value, 5 the presentation's
 * slides, 6 a payload's content, 7 the content's paged form, 9 the files of a folder deleted,
 * 10 log entries as text, 16 the screen state. Kind 12 only fails.
 */
class AppCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Selects which body create copies and which branch invokeSuspend runs; create passes it on to
     * the new instance, except that the fallback branch always passes 17.
     */
    val kind: Int
    /**
     * Mutable because create assigns it after construction for kinds 7, 9, 12, 15, 16 and the
     * fallback, where it holds the first value given to invoke rather than a captured object.
     */
    var receiver: Any?
    val argument: Any?

    constructor(receiver: Any?, argument: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Leaves receiver null, so every instance built this way gets its receiver from create's value
     * right after construction.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.receiver = null
        this.argument = argument
    }

    /**
     * Wraps a two-argument function as argument and fixes kind to 15, so no kind number is passed
     * in.
     */
    constructor(block: Function2<*, *, *>, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 15
        this.receiver = null
        this.argument = block
    }

    /**
     * Kinds 7, 9, 12, 15, 16 and the fallback take the receiver from value, which is the
     * invocation's first parameter, and keep argument as captured. The other kinds copy both
     * captured fields and ignore value. The fallback always builds kind 17.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The completion is cast so it can be handed to the constructors, which take a
        // Continuation of Any?.
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            // Kinds 1 to 6 and 10 copy receiver and argument from this instance with casts to the
            // expected types, so a wrongly typed capture fails here with ClassCastException before
            // any body runs.
            1 -> AppCoroutine(receiver as CameraController, argument as Exception, continuation, 1)
            2 -> AppCoroutine(receiver as BaseViewModel, argument as Throwable, continuation, 2)
            3 -> AppCoroutine(receiver as PlayContentFragment, argument as String, continuation, 3)
            4 -> AppCoroutine(receiver as ProgressHandler, argument as Float, continuation, 4)
            5 -> AppCoroutine(receiver as PresentationFragment, argument as ContentDetail, continuation, 5)
            6 -> AppCoroutine(receiver as ContentViewModel, argument as ContentPayload, continuation, 6)
            7 -> {
                // The captured view model stays as argument, and the paged data passed to invoke
                // becomes the receiver that invokeSuspend reads.
                val cont = AppCoroutine(argument as ContentViewModel, continuation, 7)
                cont.receiver = value
                cont
            }

            9 -> {
                // The folder stays as argument, and the scope passed to invoke becomes the
                // receiver used for logging in invokeSuspend.
                val cont = AppCoroutine(argument as File, continuation, 9)
                cont.receiver = value
                cont
            }

            10 -> AppCoroutine(receiver as LogExporter, argument as List<*>, continuation, 10)
            12 -> {
                val cont = AppCoroutine(argument as Source, continuation, 12)
                cont.receiver = value
                cont
            }

            15 -> {
                val cont = AppCoroutine(argument as Function2<*, *, *>, continuation)
                cont.receiver = value
                return cont
            }
            16 -> {
                val cont = AppCoroutine(argument as Context, continuation, 16)
                cont.receiver = value
                return cont
            }
            else -> {
                // Any kind without its own branch here, such as 0, 8, 11, 13 or 14, needs a Set as
                // argument and yields an instance of kind 17.
                val cont = AppCoroutine(argument as Set<*>, continuation, 17)
                cont.receiver = value
                cont
            }
        }

    }

    /**
     * Every branch does the same thing: it builds a fresh instance through create, with value as
     * the possible receiver and value2 as the completion, then runs its body once with a
     * successful Unit result. The instance invoke is called on therefore only serves as a
     * template, and the body's return value is passed straight back.
     */
    override fun invoke(value: Any?, value2: Any?): Any? {
        return when (kind) {
            15 -> (create(value, value2 as Continuation<*>) as AppCoroutine).invokeSuspend(
                Result.success(Unit)
            )

            0 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            1 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            2 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            3 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            4 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            5 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            6 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            7 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            8 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            9 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            10 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            11 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            12 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            13 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            14 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            16 -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))

            else -> (create(
                value,
                value2 as Continuation<*>
            ) as AppCoroutine).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here, before any kind's body runs.
        result.getOrThrow()
        return when (kind) {
            1 -> {
                val camera = receiver as CameraController
                val e = argument as Exception

                // Falls back to a fixed text when the exception has no message, so the listener
                // always receives a non-null string.
                camera.listener.onError(e.message ?: "Camera Open Failed")
                Unit
            }
            2 -> {
                val vm = receiver as BaseViewModel
                val e = argument as Throwable
                // Loading is cleared before the error is logged and published, so observers do not
                // see a loading state together with the new error event.
                vm.loading.value = false
                LogSink.error(LogCategory.STARTUP, "BaseViewmodel", "errorProcess", e)
                vm.error.value = ErrorEvent(e)
                Unit
            }
            3-> {
                val fragment = receiver as PlayContentFragment
                // requireContext throws IllegalStateException if the fragment is not attached, and
                // this happens before the null check on the frame.
                val ctx = fragment.requireContext()
                val binding = fragment.binding
                // The frame is null when the binding is null; then no WebView is built and the
                // body only returns Unit.
                val frame: ViewGroup? = binding?.flWebView
                val lp = fragment.webViewLayoutParams
                val url = argument as String
                // The handler is built even when the frame is null and no WebView uses it.
                val resultHandler = ContentResultHandler(fragment, 2)

                if (frame != null) {
                    val webView = WebView(ctx).apply {
                        layoutParams = lp

                        // JavaScript, DOM storage, autoplay without a user gesture, wide viewport,
                        // overview mode, file access and mixed content are all enabled before the
                        // page is loaded.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.mediaPlaybackRequiresUserGesture = false
                        settings.useWideViewPort = true
                        settings.loadWithOverviewMode = true
                        settings.allowFileAccess = true
                        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                        // The page receives a desktop browser user agent instead of the WebView
                        // default.
                        settings.userAgentString =
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"

                        webChromeClient = WebChromeClient()
                        // Page load errors go to the result handler built above.
                        this.webViewClient = ErrorWebViewClient(resultHandler)
                        loadUrl(url)
                    }
                    // Clearing the frame first leaves the new WebView as its only child, so
                    // repeated runs do not stack views.
                    frame.removeAllViews()
                    frame.addView(webView)
                }
                Unit
            }
            4-> {
                val handler = receiver as ProgressHandler
                // A null value skips every update, so the progress bar, the label and the handler
                // keep their last state.
                val value = argument as Float?
                val player = handler.host

                if (value != null) {
                    // Negative values clamp to 0 and the rest truncate, with no upper bound: -1.5
                    // gives 0, 42.9 gives 42, and 150.0 gives 150.
                    val progress = if (value < 0f) 0 else value.toInt()
                    player.binding?.pbDownloading?.setProgress(progress)
                    // The label shows the same integer as the bar, for example "42 %".
                    player.binding?.tvPercent?.text = "$progress %"
                    // The handler is told the clamped integer after both views are updated.
                    handler.onProgress(progress)
                }
                Unit
            }
            5 -> {
                val fragment = receiver as PresentationFragment
                val slideAdapter = fragment.slideAdapterLazy

                val preferences = prefs.AppPreferences.prefs!!
                // Throws NullPointerException if prefs.AppPreferences.prefs is unset. A missing key reads
                // as 0.
                val pos = if (preferences.contains("CURRENT_POSITION")) prefs.AppPreferences.prefs?.getInt("CURRENT_POSITION", 0)!! else 0
                // The stored value is treated as one more than the index: 3 gives currentIndex 2,
                // and both 0 and a missing key give 0.
                fragment.currentIndex = if(pos != 0) pos-1 else 0

                fun showSlides(detail: ContentDetail) {
                    // The fragment task goes to submitList alongside the new items.
                    slideAdapter.value.submitList(detail.items, FragmentTask(fragment, 25))

                    fragment.binding?.contentList?.adapter = slideAdapter.value
                    // The list always scrolls to the first slide, whatever currentIndex was set to
                    // above.
                    fragment.binding?.contentList?.scrollToPosition(0)
                    // Forces a full rebind of the adapter right after submitList.
                    slideAdapter.value.notifyDataSetChanged()
                    // Loading is switched off only after the adapter is attached and refreshed.
                    fragment.setLoading(false)
                }
                showSlides(argument as ContentDetail)
                Unit
            }

            6 -> {
                val viewModel = receiver as ContentViewModel
                val detail = (argument as ContentPayload).detail
                // Only the payload's detail is used: its mode, interval and items go to the view
                // model in one call.
                viewModel.setContent(detail.mode, detail.interval, detail.items)
                Unit
            }

            7 -> {
                // This is the value given to invoke, which create stored as the receiver.
                val pagingData = receiver as androidx.paging.PagingData<*>
                val viewModel = argument as ContentViewModel
                // Publishing replaces whatever paged data observers held before.
                viewModel.pagingData.value = pagingData
                Unit
            }

            9-> {
                val coScope = receiver as CoroutineScope
                val folder = argument as File
                // A missing path or a plain file ends the body with nothing deleted and nothing
                // logged.
                if (folder.exists() && folder.isDirectory) {
                    // listFiles returns null when the folder cannot be listed, which the next
                    // check turns into a no-op. Only entries accepted by the filter are tried.
                    val files = folder.listFiles(FileFilters(0))
                    if (files != null) {
                        for (i in files.indices) {
                            val file = files[i]
                            // Both outcomes call the same log function, so a failed delete does
                            // not stop the loop; a non-empty subfolder fails to delete and is left
                            // in place.
                            if (file.delete()) {
                                coScope.log()
                            } else {
                                coScope.log()
                            }
                        }
                    }
                }
                Unit
            }
            10 -> {
                val self = receiver as LogExporter
                val list = argument as List<*> // List<LogEntryEntity>
                // An empty list returns this String, while any other list returns the
                // StringBuilder built below, so callers get two different result types.
                if (list.isEmpty()) return "(no entries)"
                // The initial capacity assumes about 80 characters per entry: 10 entries reserve
                // 800 characters.
                val sb = StringBuilder(list.size * 80)
                for (entity in list as List<LogEntryEntity>) {
                    // Each entry becomes a line of the form: formatted timestamp, a space, the
                    // level, the category in brackets, the source, a colon and the message.
                    sb.append(LogExporter.DATE_FORMAT.format(Date(entity.timestamp)))
                    sb.append(' ')
                    sb.append(entity.level)
                    sb.append(" [")
                    sb.append(entity.category)
                    sb.append("] ")
                    sb.append(entity.source)
                    sb.append(": ")
                    sb.append(entity.message)
                    val st = entity.stackTrace
                    // A null or blank stack trace adds nothing, and any other stack trace goes on
                    // its own lines under the entry.
                    if (!st.isNullOrBlank()) {
                        sb.append('\n')
                        sb.append(entity.stackTrace)
                    }
                    sb.append('\n')
                }
                // The builder is returned unconverted.
                sb
            }
            12 ->{
                val scope = receiver as CoroutineScope
                // Kind 12 casts its receiver and then always throws, so it never returns a value.
                throw NullPointerException()
            }
            16 ->{
                val scope = receiver as CoroutineScope
                val context = argument as Context
                // Stays UNDEFINED only if the power service lookup or cast throws and the root
                // branch below does not run or fails.
                var state = ScreenState.UNDEFINED
                try {
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                    // The interactive flag maps to ON when true and OFF when false.
                    state = if (powerManager.isInteractive) ScreenState.ON else ScreenState.OFF
                } catch (e: Exception) {
                    scope.logError("getScreenState")
                }

                // Comparing with true means a null preference value skips the file check, the same
                // as false.
                if (PrefKey.ROOT_GRANTED.value() == true) {
                    try {
                        // use closes the reader even when reading fails; if the file cannot be
                        // opened, the IOException is caught below.
                        val res = InputStreamReader(FileInputStream(File("/sys/class/display/mode")), Charsets.UTF_8).use { st ->
                            st.readText()
                        }

                        // The comparison is exact, so file text with extra whitespace or a
                        // trailing newline reads as ON.
                        state =  if ("dummy_l"==res) {
                            ScreenState.OFF
                        } else {
                            ScreenState.ON
                        }
                    } catch (e: IOException) {
                        // On a read failure, the state from the power manager, or UNDEFINED, is
                        // kept.
                        scope.logError("getScreenState")
                    }
                }
                 // The result is the file-based state when the root check succeeded, and otherwise
                 // the power manager's state.
                 state
            }else -> {
                // Kind 17, made by create's fallback, and every other kind without a body end
                // here.
                throw IllegalArgumentException("kind $kind")
            }
        }
    }
}
