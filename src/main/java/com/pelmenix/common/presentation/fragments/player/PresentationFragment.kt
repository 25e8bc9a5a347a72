/*
 * A fragment that shows a paged list of device groups and plays the chosen group's items one at a
 * time, with images shown in a slide list and video items shown in an ExoPlayer-backed PlayerView.
 * Repository LiveData drives it: group pages reach the list adapter, a clicked group calls
 * loadGroup, and the loaded group goes to showPresentation, which either shows an error or caches
 * the item paths on IO. playCurrentItem reads currentPresentation and currentIndex to pick the
 * item, scroll the slide list, arm the per-item timer and switch the views by content type. The
 * player is resumed and released in onStart/onStop above API 23 and in onResume/onPause otherwise,
 * so only one of the two pairs acts on a given device.
 */
package com.pelmenix.common.presentation.fragments.player

import androidx.media3.exoplayer.ExoPlayer
import app.presentation.PresentationAdapter
import app.presentation.SlideAdapter
import advertising.cachePresentation
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.dispatch.AppCoroutine
import androidx.paging.PagingData
import app.dispatch.CoroutineBlock
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import kotlinx.coroutines.CoroutineScope
import androidx.media3.ui.PlayerView
import prefs.AppPreferences
import app.device.PlayerScreenFragment
import utils.ViewUtils
import app.dto.ContentDetail
import app.dto.DeviceGroupDto
import com.pelmenix.vision.R
import databinding.PresentationBinding
import input.KeyListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogCategory
import logging.LogSink
import app.player.DelayedFragmentAction
import app.player.DelayedFragmentUpdate
import player.PlayerStateCoroutine
import app.player.PresentationBindingInflater
import app.player.PresentationSetupCoroutine
import model.ContentType
import model.PlayerType
import model.ProblemType

class PresentationFragment :
    PlayerScreenFragment<PresentationBinding>(PresentationBinding::inflate) {

    /**
     * Timer launched by playCurrentItem for PRESENTATION_WITH_TIME groups. It is cancelled before
     * each new one, so at most one runs from there, and it is cancelled again in releasePlayer.
     */
    @JvmField var timeJob: Job? = null
    /**
     * Within this class it is only cancelled and cleared, by releasePlayer.
     */
    var playbackJob: Job? = null
    /**
     * Index into currentPresentation.payloads. Callers may push it out of range, and
     * playCurrentItem wraps it: with 4 items, 4 becomes 0 and -1 becomes 3. showPresentation
     * resets it to 0.
     */
    var currentIndex = 0
    /**
     * Position of the last clicked group, used to restore the highlight and scroll when the groups
     * list is hidden or shown.
     */
    var selectedIndex = 0
    /**
     * The SlideAdapter is only created when value is first read.
     */
    val slideAdapterLazy = lazy { SlideAdapter() }
    /**
     * Not assigned in this class; every use here is guarded by ::exoPlayer.isInitialized.
     */
    lateinit var exoPlayer: ExoPlayer
    /**
     * Assigned in onViewCreated. The pause and resume callbacks call into it, so they rely on
     * onViewCreated having run first.
     */
    lateinit var playerView: PlayerView
    /**
     * Starts as an empty DeviceGroupDto, so playCurrentItem does nothing until showPresentation
     * replaces it.
     */
    private var currentPresentation: DeviceGroupDto = DeviceGroupDto()
    /**
     * fullPath of the item being shown, set by playCurrentItem before it launches a player
     * coroutine for video items.
     */
    @JvmField var contentUrl: String = ""

    private val adapter: PresentationAdapter by lazy { PresentationAdapter() }
    /**
     * Starts true and is flipped only by toggleListVisibility.
     */
    var isListVisible = true
    var markedTime: Long = -1L
    override fun onStart() {
        super<PlayerScreenFragment>.onStart()
        LogSink.log(this, "TTT")
        // Above API 23 the player is resumed in onStart and released in onStop
        if (android.os.Build.VERSION.SDK_INT > 23) {
            LogSink.log(this, "TTT")
            // The coroutine runs on IO, and playerView.onResume below runs at once without waiting
            // for it.
            lifecycleScope.launch(Dispatchers.IO) {
                PlayerStateCoroutine(
                    this@PresentationFragment,
                    0,
                )
            }
            playerView.onResume()
        }
    }

    /**
     * Above API 23 this mirrors onStart: the view is paused first, then the jobs and player are
     * released.
     */
    override fun onStop() {
        super.onStop()
        LogSink.log(this, "TTT")
        if (android.os.Build.VERSION.SDK_INT > 23) {
            playerView.onPause()
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        LogSink.log(this, "TTT")
        // Up to API 23 the player is resumed in onResume and released in onPause
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            LogSink.log(this, "TTT")
            lifecycleScope.launch(Dispatchers.IO) {
                PlayerStateCoroutine(
                    this@PresentationFragment,
                    0,
                )
            }
            playerView.onResume()
        }
    }

    /**
     * Up to API 23 this mirrors onResume, pausing the view and then releasing the player.
     */
    override fun onPause() {
        super<PlayerScreenFragment>.onPause()
        LogSink.log(this, "TTT")
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            playerView.onPause()
            releasePlayer()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch(Dispatchers.IO) {
            PresentationSetupCoroutine(
                this@PresentationFragment,
                6,
            )
        }

        // With the default empty currentPresentation this does nothing. It acts only when the
        // fragment already holds a presentation.
        playCurrentItem(false)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ).apply {
            gravity = Gravity.CENTER
        }
        // This is an empty string when the prefs or the key are missing. Only BLUE_SCREEN selects
        // the without_surface_type layout, and any other value selects the with_surface_type one.
        val problemName =
            AppPreferences.prefs?.getString("problemName", "").orEmpty()

        val root =
            if (ProblemType
                    .fromName(problemName) ==
                    ProblemType.BLUE_SCREEN
            ) {
                // Inflated with attachToRoot false, so the view only joins the container through
                // addView below.
                layoutInflater.inflate(
                    R.layout.item_player_without_surface_type,
                    binding?.playerContainer,
                    false,
                )
            } else {
                layoutInflater.inflate(
                    R.layout.item_player_with_surface_type,
                    binding?.playerContainer,
                    false,
                )
            }

        // The !! throws if the chosen layout has no R.id.playerView.
        playerView =
            root.findViewById<PlayerView>(R.id.playerView)!!

        binding?.playerContainer?.addView(root)
        // Observing with viewLifecycleOwner ties each subscription to this view's lifetime, so
        // re-created views do not get duplicate callbacks.
        repository.groups.observe(viewLifecycleOwner, Observer(::onLoadedGroups))
        repository.groupById.observe(viewLifecycleOwner, Observer(::onLoadedGroupById))
        repository.payloads.observe(viewLifecycleOwner, Observer(::onPayloadsLoaded))

        adapter.itemClickListener = ::onClickItem
        adapter.refreshClickListener = { onClickRefresh() }
        binding?.groupList?.adapter = adapter
        // The root view takes focus so that key events reach KeyListener.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(KeyListener(this))
    }

    override fun onDestroyView() {
        LogSink.log(this, "TTT")
        // The jobs are cancelled and the player is released before the binding goes away in super.
        releasePlayer()
        super.onDestroyView()
    }

    fun releasePlayer() {
        // The timer is cancelled first so that no pending step can fire against a released player.
        timeJob?.cancel()
        timeJob = null

        playbackJob?.cancel()
        playbackJob = null
        // Any exception from stopping or releasing the player is logged under STARTUP and
        // swallowed, so teardown continues.
        try {
            if (::exoPlayer.isInitialized) {
                exoPlayer.playWhenReady = false
                exoPlayer.release()
            }
        } catch (e: Exception) {
            LogSink.log(this, "TTT")
            LogSink.error(
                LogCategory.STARTUP,
                "PresentationFragment",
                "clear failed",
                e,
            )
        }
    }

    /**
     * Empty payloads make this a no-op. Without a player, DelayedFragmentUpdate's playPresentation
     * is launched with the same fromKeyScroll flag. Otherwise the index is wrapped, the slide list
     * is scrolled and the views are switched for the current item.
     */
    fun playCurrentItem(fromKeyScroll: Boolean) {
        val contents = currentPresentation.payloads
        if (contents.isNotEmpty()) {
            if (!::exoPlayer.isInitialized) {
                LogSink.log(this, "TTT")
                lifecycleScope.launch {
                    DelayedFragmentUpdate(
                        this@PresentationFragment,
                        fromKeyScroll,
                    ).playPresentation()
                }
            } else {
                contents.toString()
                LogSink.log(this, "TTT")
                contents.size
                LogSink.log(this, "TTT")
                LogSink.log(this, "TTT")
                if (currentIndex >= contents.size) {
                    currentIndex = 0
                } else if (currentIndex < 0) {
                    currentIndex = contents.size - 1
                }
                LogSink.log(this, "TTT")
                // Smooth scrolling is used only for key-driven moves to a non-zero index. Wrapping
                // from the last item to 0 jumps at once instead.
                if (currentIndex != 0 && fromKeyScroll) {
                    SlideAdapter
                        .smoothScrollToPosition(
                            binding?.contentList!!,
                            currentIndex,
                            requireContext(),
                        )
                } else {
                    binding?.contentList
                        ?.scrollToPosition(currentIndex)
                }
                contentUrl = contents[currentIndex].fullPath
                LogSink.log(this, "TTT")
                contents[currentIndex].toString()
                LogSink.log(this, "TTT")
                // The timer is armed before the content-type switch, so it applies to every item
                // type of a timed group, including videos.
                if (currentPresentation.playerType == PlayerType.PRESENTATION_WITH_TIME) {
                    val delayMillis = currentPresentation.presentationTime
                    LogSink.log(this, "TTT")
                    timeJob?.cancel()
                    timeJob =
                        lifecycleScope.launch {
                            DelayedFragmentAction(
                                delayMillis,
                                this@PresentationFragment,
                            ).advanceAfterDelay()
                        }
                }
                // IMAGE stops playback and shows the slide list. YOUTUBE_VIDEO and LOCAL_VIDEO
                // show the player and fade out the list, placeholder and error panels over 500 ms.
                // The remaining types change no views, so the previous item's views stay as they
                // were.
                when (contents[currentIndex].contentType) {
                    ContentType.IMAGE -> {
                        exoPlayer.playWhenReady = false
                        ViewUtils.hide(
                            playerView,
                        )
                        binding?.let {
                            ViewUtils.showOpaque(it.playerContainer)
                        }
                        binding?.let {
                            ViewUtils.showOpaque(it.contentList)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.errorLayout, 500L)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.placeholder, 500L)
                        }
                    }
                    ContentType.YOUTUBE_VIDEO -> {
                        ViewUtils.show(
                            playerView,
                        )
                        binding?.let {
                            ViewUtils.showOpaque(it.playerContainer)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.contentList, 500L)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.placeholder, 500L)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.errorLayout, 500L)
                        }
                        // This runs on the IO dispatcher, unlike the LOCAL_VIDEO branch, which
                        // uses the default lifecycleScope dispatcher.
                        lifecycleScope.launch(Dispatchers.IO) {
                            PlayerStateCoroutine(
                                this@PresentationFragment,
                                2,
                            )
                        }
                    }
                    ContentType.LOCAL_VIDEO -> {
                        ViewUtils.show(
                            playerView,
                        )
                        binding?.let {
                            ViewUtils.showOpaque(it.playerContainer)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.contentList, 500L)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.errorLayout, 500L)
                        }
                        binding?.let {
                            ViewUtils.fadeOut(it.placeholder, 500L)
                        }
                        lifecycleScope.launch {
                            PlayerStateCoroutine(
                                this@PresentationFragment,
                                1,
                            )
                        }
                    }
                    ContentType.UNKNOWN -> {
                    }
                    ContentType.STREAM_VIDEO -> {
                    }
                    ContentType.HTTP_STREAM_VIDEO -> {
                    }
                    ContentType.URL -> {
                    }
                    ContentType.TEXT -> {
                    }
                    ContentType.PDF -> {
                    }
                    ContentType.VIDEO, ContentType.AUDIO, ContentType.SLIDES -> {
                    }
                }
            }
        }
    }

    /**
     * Hiding the list notifies the selected row and scrolls to it. Showing the list first sets
     * adapter.selectedPosition, so the highlight matches the last chosen group.
     */
    fun toggleListVisibility() {
        if (isListVisible) {
            isListVisible = false
            binding?.let {
                ViewUtils.hide(it.groupList)
            }
            adapter.notifyItemChanged(selectedIndex)
            binding?.groupList?.scrollToPosition(selectedIndex)
        } else {
            isListVisible = true
            adapter.selectedPosition = selectedIndex
            binding?.let {
                ViewUtils.show(it.groupList)
            }
        }
    }

    /**
     * The loading overlay is hidden and the index reset before anything else. This method does not
     * start playback itself.
     */
    fun showPresentation(group: DeviceGroupDto) {
        binding?.let {
            ViewUtils.hide(it.loadingLayout.root as FrameLayout)
        }
        currentPresentation = group
        currentIndex = 0
        if (currentPresentation.payloads.isEmpty()) {
            binding?.let {
                ViewUtils.show(it.errorLayout)
            }
            binding?.let {
                ViewUtils.hide(it.playerContainer)
            }
            lifecycleScope.launch(Dispatchers.IO) {
                PresentationSetupCoroutine(
                    this@PresentationFragment,
                    4,
                )
            }
            // For a group named Lobby this yields the DataNotFound text, a space, then Lobby.
            val error = buildString {
                append(getString(R.string.DataNotFound))
                append(" ")
                append(group.name)
            }

            binding?.apply {
                ViewUtils.show(errorLayout)
                ViewUtils.hide(contentLayout)
                ViewUtils.hide(playerContainer)
                textError.setTextColor(Color.RED)
                textError.text = error
            }
        } else {
            // Paths keep the payload order, which is the order currentIndex walks.
            val paths: List<String> =
                currentPresentation.payloads.map { content ->
                    content.fullPath
                }
            lifecycleScope.launch(Dispatchers.IO) {
                cachePresentation(
                    this@PresentationFragment,
                    paths,
                    group,
                )
            }
        }
    }

    /** The groups list's adapter (CoroutineBlock case 11 submits the groups to it). */
    fun adapter() = adapter

    /** Shows or hides the loading overlay. */
    fun setLoading(loading: Boolean) {
        // The overlay is only touched while the binding exists.
        binding?.let { if (loading) ViewUtils.show(it.loadingLayout.root) else ViewUtils.hide(it.loadingLayout.root) }
    }

    /** A new list of groups (a new paging generation) goes to the groups list. */
    fun onLoadedGroups(groups: PagingData<DeviceGroupResponse>) {
        // Launched in the view's scope, so the work is cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { CoroutineBlock(this@PresentationFragment, groups, 11).invoke(this) }
    }

    /** A group was chosen: its items are fetched afresh; the list makes way for its presentation. */
    fun onClickItem(group: DeviceGroupResponse, position: Int) {
        // A null group id is sent to loadGroup as 0L. The list is hidden only when visible, so
        // repeated clicks do not toggle it back, and focus returns to the root so KeyListener
        // keeps receiving keys.
        selectedIndex = position
        setLoading(true)
        repository.loadGroup(group.id ?: 0L)
        if (isListVisible) toggleListVisibility()
        view?.requestFocus()
    }

    fun onLoadedGroupById(group: DeviceGroupDto?) {
        // A null group is ignored.
        group?.let(::showPresentation)
    }

    /** The chosen group's items are cached: they become the slides (AppCoroutine kind 5). */
    fun onPayloadsLoaded(detail: ContentDetail?) {
        // A null detail is ignored.
        detail ?: return
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch(block = AppCoroutine(this, detail, null, 5) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Wired as the adapter's refreshClickListener in onViewCreated.
     */
    fun onClickRefresh() {
        adapter.refresh()
    }
}
