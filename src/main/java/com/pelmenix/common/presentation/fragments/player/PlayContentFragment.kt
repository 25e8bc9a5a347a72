/*
 * Runs a two-player media screen: a main ExoPlayer for the main playlist (with optional IMA ads)
 * and a second ExoPlayer that steps through the background layer on a timer. onViewCreated must
 * run first. It inflates the PlayerView, wires a DownloadGate and a PlaybackSyncController whose
 * callbacks lead back into startPlayback, releasePlayers, playBackgroundContent and
 * playSyncedItem, and subscribes to repository and authStore flows. onStart (API above 23) or
 * onResume (23 and lower) builds both players off the main thread and attaches them on Main.
 * onStop or onPause tears everything down through releasePlayers. playlistState, currentIndex and
 * several preference keys hold the position that survives these rebuilds.
 */
package com.pelmenix.common.presentation.fragments.player

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.OptIn
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import app.ads.ima.ImaAdsController
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import prefs.AppPreferences
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.device.PlayerScreenFragment
import com.bumptech.glide.Glide
import utils.ViewUtils
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import model.Item
import model.ProblemType
import model.WorkTimeType
import app.dto.PayloadDto
import app.ads.ima.AdsConfig
import app.dto.ContentDto
import app.player.AdEventLogger
import app.player.DownloadGate
import app.player.PlayContentAction
import app.player.PlayContentSetupCoroutine
import app.player.PlaybackSyncController
import model.ContentType
import org.koin.android.ext.android.get
import com.pelmenix.common.services.worker.AdvertisingWorker
import com.pelmenix.vision.R
import app.databinding.PlayContentBinding
import device.DeviceInfo
import app.download.DownloadUtil
import app.errors.ApiException
import app.errors.NetworkException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import logging.LogCategory
import logging.LogSink
import utils.collectFlow
import logging.log

class PlayContentFragment : PlayerScreenFragment<PlayContentBinding>(PlayContentBinding::inflate) {

    /**
     * Main player. It is assigned on the main thread after being built on IO in onStart or
     * onResume, so most methods check isInitialized before touching it.
     */
    lateinit var exoPlayer: ExoPlayer
    /**
     * Player for the background layer. playBackgroundContent feeds it one item at a time, and
     * setBgVolume sets its volume.
     */
    private lateinit var bgExoPlayer: ExoPlayer
    lateinit var playerView: PlayerView
    /**
     * Filled in onViewCreated with match-parent size and centred gravity.
     */
    var webViewLayoutParams: LinearLayout.LayoutParams? = null

    /**
     * Index into the main layer, loaded from the "playListPosition" preference in
     * onPayloadsLoaded. Readers clamp it to lastIndex, so with 5 items a stored 7 plays index 4.
     */
    @JvmField var currentIndex = 0
    /**
     * Start offset in ms that startPlayback uses only when seekTo is true; otherwise playback
     * starts at 0.
     */
    private var lastSeekPosition = 0L

    /**
     * Job of the latest playSyncedItem call. It is replaced on each call and cancelled in
     * releasePlayers.
     */
    @JvmField var syncJob: Job? = null
    /**
     * Timer that advances the background playlist; each playBackgroundContent call cancels and
     * replaces it.
     */
    private var bgJob: Job? = null
    var playbackJob: Job? = null
    /**
     * Set once startPlayback gets past the download gate.
     */
    @JvmField var playbackRequested = false

    lateinit var downloadGate: DownloadGate
    lateinit var syncCoordinator: PlaybackSyncController
    /**
     * Created only by attachAdsLoader when the group has an imaLink. It is released and cleared in
     * releasePlayers and onDestroyView, so each new main player gets a new one.
     */
    private var adsLoader: ImaAdsController? = null
    /**
     * Created once per fragment instance in onViewCreated, then reused for SDK initialisation and
     * for every AdsConfig.
     */
    private var imaSettings: ImaSdkSettings? = null
    private var currentAdIndex = 0

    @OptIn(UnstableApi::class)
    private val lazyBufferSettings = lazy { DefaultLoadControl() }

    /**
     * Replaced whole by onPayloadsLoaded. Its volume and bgVolume are also changed in place by
     * SEEK events.
     */
    @JvmField var playlistState = PayloadDto()
    private var errorMessage: String = ""

    /**
     * Lazy, and it needs requireContext, so the first access has to happen while the fragment is
     * attached. The same factory backs the main player's media source factory and the background
     * player's progressive factory.
     */
    val dataSourceFactory by lazy {
        DownloadUtil.INSTANCE.getDataSourceFactory(requireContext())
    }

    @OptIn(UnstableApi::class)
    private val mediaSourceFactory by lazy {
        ProgressiveMediaSource.Factory(dataSourceFactory)
    }

    /**
     * Builds a new, unshared player on each call. Both players use the same settings: playback
     * starts after 1 s of buffer (2 s after a rebuffer), and because the minimum and maximum
     * buffer are both 50000 ms, loading stops at 50 s and resumes as soon as the buffer drops
     * below it. Decoder fallback lets another decoder take over when the first fails to
     * initialise. The ads-loader lambda reads adsLoader each time an ad-tagged item is turned into
     * a media source, so a loader attached later still takes effect. playerView serves as the ad
     * view provider.
     */
    @OptIn(UnstableApi::class)
    private fun buildExoPlayer(): ExoPlayer {
        val builder = DefaultLoadControl.Builder()

        builder.setBufferDurationsMs(
            MinBufferMs,
            MaxBufferMs,
            BufferForPlaybackMs,
            BufferForPlaybackAfterRebufferMs
        )
        val loadControl = builder.build()

        val renderersFactory = DefaultRenderersFactory(requireContext())
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)

        val trackSelector = DefaultTrackSelector(requireContext())

        val playerBuilder = ExoPlayer.Builder(requireContext())
        playerBuilder.setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory).setLocalAdInsertionComponents({ adsLoader }, playerView))
        playerBuilder.setLoadControl(loadControl)
        playerBuilder.setRenderersFactory(renderersFactory)
        playerBuilder.setTrackSelector(trackSelector)

        // This is called from Dispatchers.IO, whose threads have no Looper, so the player is bound
        // to the main looper. That is why every later call on it is made from Main.
        return playerBuilder.build()
    }

    companion object {
        /** The player as PlayContentSetupCoroutine builds it. */
        @JvmStatic
        fun buildExoPlayer(fragment: PlayContentFragment): ExoPlayer = fragment.buildExoPlayer()

        /** A black 1x1 PNG: what the main player shows while a web page item is on screen. */
        private const val BLANK_IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg=="

        private const val BufferForPlaybackMs = 1000
        private const val BufferForPlaybackAfterRebufferMs = 2000
        /**
         * Equal minimum and maximum buffer make the load control aim for a fixed 50 s window.
         */
        private const val MinBufferMs = 50000
        private const val MaxBufferMs = 50000
    }

    // API 23 and lower release the players in onPause, newer versions in onStop
    @OptIn(UnstableApi::class)
    override fun onPause() {
        super.onPause()
        log("TTT")
        // Counterpart of onResume's rebuild under the same check, so on these versions each resume
        // starts with new players.
        if (Build.VERSION.SDK_INT <= 23) {
            playerView.onPause()
            releasePlayers()
        }
    }

    @OptIn(UnstableApi::class)
    override fun onResume() {
        super.onResume()
        log("TTT")
        if (Build.VERSION.SDK_INT <= 23) {
            log("TTT")
            // Both players are built off the main thread and only assigned on Main.
            // PlayContentSetupCoroutine is invoked after the assignments, so it finds exoPlayer
            // and bgExoPlayer already set.
            lifecycleScope.launch(Dispatchers.IO) {
                val mainPlayer = buildExoPlayer()
                val backgroundPlayer = buildExoPlayer()
                withContext(Dispatchers.Main) {
                    exoPlayer = mainPlayer
                    bgExoPlayer = backgroundPlayer
                    playerView.player = mainPlayer
                    PlayContentSetupCoroutine(this@PlayContentFragment, null, 1).invoke(this, null)
                }
            }
            // Runs right away, before the coroutine above has handed the new player to the view.
            playerView.onResume()
        }
    }

    @OptIn(UnstableApi::class)
    override fun onStart() {
        super.onStart()
        log("TTT")
        // releasePlayers removes the gate as a listener, so it is added again here on each start.
        // The guard covers a start before onViewCreated has built the gate.
        if (::downloadGate.isInitialized) {
            DownloadUtil.getDownloadManager(requireContext().applicationContext).addListener(downloadGate)
        }
        if (Build.VERSION.SDK_INT > 23) {
            log("TTT")
            // Same rebuild as onResume, used from API 24 up.
            lifecycleScope.launch(Dispatchers.IO) {
                val mainPlayer = buildExoPlayer()
                val backgroundPlayer = buildExoPlayer()
                withContext(Dispatchers.Main) {
                    exoPlayer = mainPlayer
                    bgExoPlayer = backgroundPlayer
                    playerView.player = mainPlayer
                    PlayContentSetupCoroutine(this@PlayContentFragment, null, 1).invoke(this, null)
                }
            }
            playerView.onResume()
        }
    }

    @OptIn(UnstableApi::class)
    override fun onStop() {
        super.onStop()
        log("TTT")
        // Pairs with onStart: on API 24 and up the players live from start to stop.
        if (Build.VERSION.SDK_INT > 23) {
            playerView.onPause()
            releasePlayers()
        }
    }

    @OptIn(UnstableApi::class)
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // AppPreferences.prefs must already be initialised, or the !! throws.
        val prefs = AppPreferences.prefs!!
        val deviceIdPref: Long? = if (prefs.contains("DEVICE_ID")) {
            AppPreferences.prefs?.getLong("DEVICE_ID", 0L)!!
        } else {
            null
        }
        val deviceId = deviceIdPref ?: 0L
        // The label is the Android ID, plus " ID: 42" when DEVICE_ID is stored as 42. When the key
        // is absent or holds 0, only the Android ID shows.
        var labelToShow = DeviceInfo.androidId(requireContext())
        if (deviceId > 0L) {
            labelToShow = "$labelToShow ID: $deviceId"
        }
        binding?.tvReadyDeviceId?.text = labelToShow
        binding?.let { ViewUtils.show(it.tvReadyDeviceId) }

        // Every gate callback leads back into this fragment. Download completion and readiness
        // both go through startPlayback, whose first check is downloadGate.isReady.
        downloadGate = DownloadGate(
            context = requireContext().applicationContext,
            scope = lifecycleScope,
            // Downloads go on only with enough free storage (id 4); otherwise NoFreeSpace shows (id 10).
            hasFreeSpace = { PlayContentAction(this, 4).invoke() as Boolean },
            showNoFreeSpace = { PlayContentAction(this, 10).invoke() },
            onDownloaded = { startPlayback(false) },
            showLoading = { binding?.let { ViewUtils.show(it.progressOverlay.root) } },
            hideLoading = { hideLoadingView() },
            startPlayerPlayback = { startPlayback(true) },
            playBackgroundContent = { playBackgroundContent() },
            setAppStateMain = { binding?.let { ViewUtils.show(it.flContent) } },
            setAppStateBackground = { binding?.let { ViewUtils.hide(it.flContent) } },
            pauseBgAudio = { if (::bgExoPlayer.isInitialized) bgExoPlayer.pause() },
            playBgAudio = { if (::bgExoPlayer.isInitialized) bgExoPlayer.play() }
        )

        // The coordinator drives playback only through these callbacks. playSyncedItem receives
        // the shared timeline position in ms.
        syncCoordinator = PlaybackSyncController(
            scope = lifecycleScope,
            showError = { showError(errorMessage) },
            hideLoading = { hideLoadingView() },
            startPlayback = { startPlayback(false) },
            releasePlayers = { releasePlayers() },
            calcCurrentAdsPosition = { repository.calcCurrentAdsPosition() },
            clearDownloadJob = { repository.clearDownloadJob() },
            showOfflineView = { showOfflineView() },
            resumePlayback = { startPlayback(true) },
            playBackgroundContent = { playBackgroundContent() },
            playSyncedItem = { position -> playSyncedItem(position) }
        )

        // The gate starts listening before loadPayloads. The loaded payload then reaches
        // onPayloadsLoaded through downloadSuccess, and that starts the gate.
        DownloadUtil.getDownloadManager(requireContext().applicationContext)
            .addListener(downloadGate)
        repository.loadPayloads()

        // Auth status changes and repository sync events both go to the coordinator. The download
        // error is LiveData, tied to viewLifecycleOwner, and goes to handleError.
        collectFlow(authStore.statusChanged, syncCoordinator::handleSyncCalculation)
        collectFlow(authStore.workTime, ::manageWorkTime)
        collectFlow(repository.downloadSuccess, ::onPayloadsLoaded)
        repository.downloadError.observe(viewLifecycleOwner, ::handleError)
        collectFlow(repository.sessionExpired, ::onSessionExpiredChanged)
        collectFlow(authStore.setBgVolumeState, ::setBgVolume)
        collectFlow(authStore.setAudioState, ::setMainVolume)
        collectFlow(repository.syncEvent, syncCoordinator::onSyncEvent)

        webViewLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }

        val problemName = AppPreferences.prefs?.getString("problemName", "") ?: ""
        val inflater = layoutInflater
        // A stored BLUE_SCREEN name selects the layout without the surface type. Any other name,
        // including none stored, selects the one with it.
        val playerLayout = when (ProblemType.fromName(problemName)) {
            ProblemType.BLUE_SCREEN -> {
                inflater.inflate(
                    R.layout.item_player_without_surface_type,
                    binding?.flContent, false
                )
            }

            else -> {
                inflater.inflate(
                    R.layout.item_player_with_surface_type,
                    binding?.flContent, false
                )
            }
        }

        // playerView must be set here, before onStart's coroutine assigns a player to it.
        // requireViewById throws if the inflated layout lacks the id.
        playerView = playerLayout.requireViewById<PlayerView>(R.id.playerView)
        binding?.flContent?.addView(playerLayout)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // One job runs hourly, only with a network connection. Its unique name is the worker class
        // name and KEEP is used, so re-creating the view does not reset an existing schedule.
        val workRequest = PeriodicWorkRequestBuilder<AdvertisingWorker>(60, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build()
        val workManager = WorkManager.getInstance(requireContext().applicationContext)
        workManager.enqueueUniquePeriodicWork(
            AdvertisingWorker::class.java.name,
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )

        // WorkManager tags a request with its worker class name, so this observer sees the job
        // above. It only logs.
        workManager.getWorkInfosByTagLiveData(AdvertisingWorker::class.java.name)
            .observe(viewLifecycleOwner) { _ ->
                log("TTT")
            }

        binding?.let {
            Glide.with(this)
                .asGif()
                .load(R.raw.pelmenix_loading)
                .into(it.ivLoadingGif)
        }

        val imaSdkFactory = ImaSdkFactory.getInstance()
        val context = requireContext()
        if (imaSettings == null) {
            imaSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        }
        // The SDK is initialised on each view creation with the same settings object.
        imaSdkFactory.initialize(context, imaSettings!!)
    }

    @OptIn(UnstableApi::class)
    private fun playSyncedItem(position: Long) {
        // Skipped while the coordinator reports an active sync.
        if (syncCoordinator.isSyncActive) return

        log("TTT")
        val items = playlistState.layers.main
        if (items.isEmpty()) return
        // Uses the clamped index: with 3 items and currentIndex 5, index 2 plays from the given
        // position.
        val item = items[currentIndex.coerceAtMost(items.lastIndex)]

        // The previous job is cancelled so only the newest position is applied. setMediaItem
        // replaces the whole main playlist with this single item.
        syncJob?.cancel()
        syncJob = lifecycleScope.launch {
            exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(item.url)), position)
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
        }
    }

    override fun handleError(throwable: Throwable) {
        // A network failure shows the offline view. An API failure shows its description and asks
        // the repository to retry on 401. Anything else goes to the base class.
        if (throwable is NetworkException) {
            showOfflineView()
        } else if (throwable is ApiException) {
            showError(throwable.description)
            repository.handleRetryOn401()
        } else {
            super.handleError(throwable)
        }
    }

    @OptIn(UnstableApi::class)
    private fun releasePlayers() {
        binding?.let { ViewUtils.show(it.tvReadyDeviceId) }

        if (::downloadGate.isInitialized) {
            val downloadManager = DownloadUtil.getDownloadManager(requireContext().applicationContext)
            downloadManager.removeListener(downloadGate)
            downloadGate.release()
        }
        hideLoadingView()
        syncJob?.cancel()
        syncJob = null
        playbackJob?.cancel()
        playbackJob = null
        bgJob?.cancel()
        bgJob = null

        if (::syncCoordinator.isInitialized) {
            syncCoordinator.let { sc ->
                sc.syncJob?.cancel()
                sc.syncJob = null
                sc.calculationJob?.cancel()
                sc.calculationJob = null

                sc.cancelTimers()
                sc.isSyncActive = false
                sc.isCalculating = false
                sc.isWaiting = false
                sc.pendingSync = null
            }
        }
        try {
            if (::playerView.isInitialized) {
                // The view lets go of the player before the player is released.
                playerView.player = null
            }
            if (::exoPlayer.isInitialized) {
                exoPlayer.playWhenReady = false
                exoPlayer.release()
            }
            if (::bgExoPlayer.isInitialized) {
                bgExoPlayer.playWhenReady = false
                bgExoPlayer.release()
            }
            adsLoader?.setPlayer(null)
            adsLoader?.release()
            adsLoader = null
        } catch (e: Exception) {
            log("TTT")
            LogSink.error(LogCategory.STARTUP, "PlayContentFragment", "clear failed", e)
        }
    }

    private fun hideLoadingView() {
        binding?.let { ViewUtils.hide(it.progressOverlay.root) }
    }

    @OptIn(UnstableApi::class)
    fun playBackgroundContent() {
        if (!::bgExoPlayer.isInitialized) {
            log("TTT")
            lifecycleScope.launch {
                yield()
                playBackgroundContent()
            }
            return
        }
        val playlistItems = playlistState.layers.background.items
        log("TTT")

        // With no background items, nothing plays and no timer is set. The chain stays stopped
        // until something calls this again.
        if (playlistItems.isEmpty()) return
        val savedIndex = AppPreferences.prefs?.getInt("currentBgPosition", 0) ?: 0
        // "currentBgPosition" holds the next index, stored unwrapped. With 3 items, a stored 3
        // plays index 0 and stores 1.
        val bgIndex = if (savedIndex < playlistItems.size) savedIndex else 0

        val mediaItem = MediaItem.fromUri(Uri.parse(playlistItems[bgIndex].url))
        val mediaSource = mediaSourceFactory.createMediaSource(mediaItem)
        bgExoPlayer.setMediaSource(mediaSource)
        bgExoPlayer.prepare()
        bgExoPlayer.playWhenReady = true

        val nextIndex = bgIndex + 1
        AppPreferences.prefs?.edit { putInt("currentBgPosition", nextIndex) }

        // Duration is in seconds: a 15-second item schedules the next call after 15000 ms. The
        // player is not told to stop, so the timer alone moves the rotation on.
        val delayMillis = playlistItems[bgIndex].duration * 1000L
        log("TTT")
        bgJob?.cancel()
        bgJob = lifecycleScope.launch {
            delay(delayMillis)
            playBackgroundContent()
        }
    }

    @OptIn(UnstableApi::class)
    fun startPlayback(seekTo: Boolean) {
        // Both the main player and the view must exist. Otherwise this yields and retries, as at
        // the end.
        if (::exoPlayer.isInitialized && ::playerView.isInitialized) {
            // When the gate is not ready, this returns without retrying. The gate's callbacks call
            // it again.
            if (!downloadGate.isReady) {
                log("TTT")
                return
            }

            playbackRequested = true
            binding?.let { ViewUtils.hide(it.tvReadyDeviceId) }
            // Only a resume (seekTo true) can divert to the free-plan item. A fresh start always
            // plays the main list.
            if (seekTo && plannedContentDue) {
                playPlannedContent()
                return
            }

            log("TTT")
            // Media items are mapped off the main thread. Every player call happens back on Main,
            // where the player lives.
            lifecycleScope.launch(Dispatchers.IO) {
                val items = playlistState.layers.main
                if (items.isEmpty()) return@launch
                val mediaItems = items.map { mediaItemOf(it) }
                // With 4 items and currentIndex 7, the list starts at index 3.
                val startIndex = currentIndex.coerceAtMost(items.lastIndex)
                withContext(Dispatchers.Main) {
                    // Attached before setMediaItems, so ad-tagged items find the loader when the
                    // player builds their media sources.
                    attachAdsLoader()
                    exoPlayer.setMediaItems(
                        mediaItems,
                        startIndex,
                        if (seekTo) lastSeekPosition else 0L
                    )
                    exoPlayer.prepare()
                    exoPlayer.playWhenReady = true
                    PlayContentAction(this@PlayContentFragment, 0).invoke()
                    // A synced group (id 3) stores its schedule (id 8); the sync event then puts the
                    // player on the shared timeline.
                    if (PlayContentAction(this@PlayContentFragment, 3).invoke() == true) PlayContentAction(this@PlayContentFragment, 8).invoke()
                }
            }
            return
        }

        log("TTT")
        lifecycleScope.launch {
            yield()
            startPlayback(seekTo)
        }
    }

    /**
     * Work-time changes are only logged.
     */
    private fun manageWorkTime(type: WorkTimeType) {
        log("TTT")
    }

    private fun onPayloadsLoaded(payload: PayloadDto) {
        playlistState = payload
        val fromPreferences = AppPreferences.prefs?.getInt("playListPosition", -1) ?: -1
        // -1 means no saved position and maps to 0. Any other stored value is used as is and
        // clamped later by readers.
        currentIndex = if (fromPreferences == -1) {
            0
        } else {
            fromPreferences
        }

        log("TTT")
        // The gate holds playback until the payload's media are downloaded.
        downloadGate.start(payload)
        // Runs right after the gate is handed the payload.
        PlayContentAction(this, 7).invoke()
    }

    private fun onSessionExpiredChanged(expired: Boolean) {
        if (expired) {
            // A false value changes nothing.
            releasePlayers()
        }
    }

    private fun setBgVolume(pair: Pair<Item, Float>) {
        if (!::bgExoPlayer.isInitialized) {
            return
        }
        // The value is a level from 0 to 100. Calls that arrive before the background player
        // exists are dropped.
        val (type, value) = pair

        when (type) {
            Item.MUTE -> {
                // MUTE leaves bgVolume untouched, so UNMUTE restores the last level.
                bgExoPlayer.volume = 0f
            }

            Item.UNMUTE -> {
                bgExoPlayer.volume = playlistState.bgVolume / 100f
            }

            Item.SEEK -> {
                // SEEK stores and applies the level: 40 gives 0.4. The stored copy is truncated,
                // so 40.7 applies 0.407 but stores 40.
                playlistState.bgVolume = value.toInt()
                bgExoPlayer.volume = value / 100f
            }
        }
    }

    private fun setMainVolume(pair: Pair<Item, Float>) {
        if (!::exoPlayer.isInitialized) {
            return
        }
        val (type, value) = pair

        // Same rules as setBgVolume, for the main player and playlistState.volume.
        when (type) {
            Item.MUTE -> {
                exoPlayer.volume = 0f
            }

            Item.UNMUTE -> {
                exoPlayer.volume = playlistState.volume / 100f
            }

            Item.SEEK -> {
                playlistState.volume = value.toInt()
                exoPlayer.volume = value / 100f
            }
        }
    }

    fun showError(text: String) {
        binding?.let { ViewUtils.show(it.tvReadyDeviceId) }

        // Cancel any previously started animation
        binding?.vipLayer?.animate()?.cancel()
        binding?.vipLayer?.alpha = 1f
        binding?.let { ViewUtils.show(it.vipLayer) }

        // The error layer replaces the content: the main, status, player and content groups are
        // all hidden, and the device ID label is shown.
        binding?.let { ViewUtils.hide(it.mainGroup) }
        binding?.let { ViewUtils.hide(it.llStatusBadges) }
        binding?.let { ViewUtils.hide(it.flContent) }
        binding?.let { ViewUtils.hide(it.contentLayout) }

        binding?.errorText?.setTextColor(Color.RED)
        binding?.errorText?.text = text

        binding?.errorText?.visibility
        binding?.vipLayer?.visibility
    }

    private fun showOfflineView() {
        // Only the ready container is hidden and the no-connection layout shown. The player area
        // keeps its current visibility.
        val offlineViewGroup = binding?.llReadyInnerContainer
        if (offlineViewGroup != null) {
            ViewUtils.hide(offlineViewGroup)
        }
        val offlineLayoutContainer = binding?.includeNoConnection
        if (offlineLayoutContainer != null) {
            offlineLayoutContainer.root.visibility = View.VISIBLE
        }
    }

    /** Applies the payload's levels (0..100): the main one to the main player, the background one to the other. */
    fun setPayloadVolumes(levels: Pair<Float, Int>) {
        // Levels (80f, 30) set the main volume to 0.8 and the background volume to 0.3. A player
        // that is not built yet is skipped.
        if (::exoPlayer.isInitialized) exoPlayer.volume = levels.first / 100f
        if (::bgExoPlayer.isInitialized) bgExoPlayer.volume = levels.second / 100f
    }

    /** Set when FreePlanWorker's wait is over (ContentResultHandler kind 0): the next startPlayback(true) plays a free-plan item. */
    @JvmField var plannedContentDue = false

    /** Whether the free-plan item is on the main player now (PlayContentListener goes back to the main playlist after it). */
    var plannedPlaying = false

    /**
     * Plays the free-plan item that the rotation (freePlannedPosition) points at and moves the
     * rotation on; after it, PlayContentListener runs PlayContentAction id 7 again, which waits for
     * the next one and plays the main playlist on from currentIndex.
     */
    private fun playPlannedContent() {
        // The flag is cleared first, so an empty plan list still counts as handled.
        plannedContentDue = false
        val items = playlistState.deviceGroupDto.freePlanPayloads.filterIsInstance<ContentDto>()
        if (items.isEmpty()) return
        val position = AppPreferences.prefs?.getInt("freePlannedPosition", 0) ?: 0
        // The rotation wraps with mod: with 3 items, a stored 2 plays index 2 and stores 0. If the
        // list shrinks, a stored 5 with 3 items plays index 2.
        AppPreferences.prefs?.edit { putInt("freePlannedPosition", (position + 1).mod(items.size)) }
        plannedPlaying = true
        // This replaces the main playlist with one item, so returning to the list means calling
        // setMediaItems again from currentIndex.
        exoPlayer.setMediaItem(mediaItemOf(items[position.mod(items.size)]))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    /**
     * An item as the main player plays it: images for their duration, web pages (shown in a
     * WebView by PlayContentListener) as an empty image of their duration, everything else from
     * its URL; with the group's imaLink, the ad tag goes with it.
     */
    @OptIn(UnstableApi::class)
    fun mediaItemOf(item: ContentDto): MediaItem {
        // The media id is the item id as text. Durations are in seconds: 10 gives 10000 ms of
        // image display.
        val builder = MediaItem.Builder().setMediaId(item.id.toString())
        when (item.contentType) {
            ContentType.URL -> builder.setUri(BLANK_IMAGE).setImageDurationMs(item.duration * 1000L)
            ContentType.IMAGE -> builder.setUri(item.url).setImageDurationMs(item.duration * 1000L)
            else -> builder.setUri(item.url)
        }
        val imaLink = playlistState.deviceGroupDto.imaLink
        // A blank imaLink leaves the item without ads, and attachAdsLoader then creates no loader
        // either.
        if (imaLink.isNotBlank()) {
            builder.setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(imaLink)).build())
        }
        return builder.build()
    }

    /** With the group's imaLink, the ads loader (made once per player) is handed the main player. */
    private fun attachAdsLoader() {
        // Only one loader exists per player, because releasePlayers nulls it. Without an imaLink,
        // no loader is made.
        if (adsLoader != null || playlistState.deviceGroupDto.imaLink.isBlank()) return
        // get() resolves the last dependency by type from Koin.
        adsLoader = ImaAdsController(requireContext(), AdsConfig(10_000L, AdEventLogger(), imaSettings), get())
        adsLoader?.setPlayer(exoPlayer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After releasePlayers has run, adsLoader is already null and this does nothing.
        adsLoader?.release()
        adsLoader = null
    }

}
