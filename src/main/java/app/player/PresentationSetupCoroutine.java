/*
 * Runs one of seven player and download steps for the presentation fragment, chosen by the variant
 * fixed at construction. Variant 0 builds a configured ExoPlayer into the fragment's exoPlayer
 * field, and variant 1 configures it and attaches it to playerView, so 0 must run first. Variants
 * 2 and 3 build the same progressive media source for contentUrl and return it. Variant 4 releases
 * the download tracker, variant 5 cancels timeJob and replays the current item, and any other
 * value stops and releases the repository. No body suspends, and invoke passes a result back only
 * for the media-source variants.
 */
package app.player;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;

import app.player.PresentationPlayerListener;

import app.download.DownloadUtil;

import logging.LogSink;

import com.pelmenix.common.presentation.fragments.player.PresentationFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class PresentationSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fixed per instance. create copies it unchanged for 0 to 5 and maps every other value to 6,
     * which invokeSuspend handles in its default branch.
     */
    public final int variant;
    public final PresentationFragment fragment;

    public PresentationSetupCoroutine(PresentationFragment presentationFragment, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.fragment = presentationFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new PresentationSetupCoroutine(this.fragment, continuation, 0);
            case 1:
                return new PresentationSetupCoroutine(this.fragment, continuation, 1);
            case 2:
                return new PresentationSetupCoroutine(this.fragment, continuation, 2);
            case 3:
                return new PresentationSetupCoroutine(this.fragment, continuation, 3);
            case 4:
                return new PresentationSetupCoroutine(this.fragment, continuation, 4);
            case 5:
                return new PresentationSetupCoroutine(this.fragment, continuation, 5);
            default:
                return new PresentationSetupCoroutine(this.fragment, continuation, 6);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        // Read once for every variant, but only the data-source and download-tracker variants use
        // it.
        DownloadUtil downloadUtil = DownloadUtil.INSTANCE;
        Unit unit = Unit.INSTANCE;
        PresentationFragment presentationFragment = this.fragment;
        switch (i) {
            case 0:
                ResultKt.throwOnFailure(obj);
                // Buffer sizes in milliseconds, in the library's order. The player keeps at least
                // and at most 50000 ms buffered, starts playback once 1000 ms is loaded, and
                // resumes after a rebuffer once 2000 ms is loaded. Because the minimum equals the
                // maximum, the buffer target is a fixed 50 s.
                final DefaultLoadControl defaultLoadControl = new DefaultLoadControl.Builder().setBufferDurationsMs(50000, 50000, 1000, 2000).build();
                final DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(presentationFragment.requireContext());
                // If the preferred decoder fails to initialize, the player may try a
                // lower-priority decoder instead of failing.
                defaultRenderersFactory.setEnableDecoderFallback(true);
                // Only the built-in renderers are used.
                defaultRenderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
                Context applicationContext = presentationFragment.requireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // Media is read through the data source factory that DownloadUtil provides for the
                // application context; the media source factory below is built on it.
                final DataSource.Factory dataSourceFactory = downloadUtil.getDataSourceFactory(applicationContext);
                final DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(presentationFragment.requireContext());
                final ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(presentationFragment.requireContext());
                final DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
                exoPlayerBuilder.setMediaSourceFactory(defaultMediaSourceFactory);
                exoPlayerBuilder.setLoadControl(defaultLoadControl);
                exoPlayerBuilder.setRenderersFactory(defaultRenderersFactory);
                exoPlayerBuilder.setTrackSelector(defaultTrackSelector);
                // Building assigns the player to the fragment; nothing here prepares the player or
                // gives it media.
                presentationFragment.exoPlayer = exoPlayerBuilder.build();
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                LogSink.log(presentationFragment, "TTT");
                ExoPlayer exoPlayer = presentationFragment.exoPlayer;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // REPEAT_MODE_ALL loops the whole playlist, and the player stays paused when
                // ready, matching the play-content setup.
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                exoPlayer.addAnalyticsListener(new EventLogger());
                exoPlayer.setPlayWhenReady(false);
                ExoPlayer exoPlayer2 = presentationFragment.exoPlayer;
                if (exoPlayer2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer2.addListener(new PresentationPlayerListener(presentationFragment));
                // playerView must already be set by the fragment, or this throws
                // UninitializedPropertyAccessException; the same holds for each exoPlayer read.
                PlayerView playerView = presentationFragment.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                ExoPlayer exoPlayer3 = presentationFragment.exoPlayer;
                if (exoPlayer3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                playerView.setPlayer(exoPlayer3);
                PlayerView playerView2 = presentationFragment.playerView;
                if (playerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // Keeps the last frame or artwork visible when the player is reset.
                playerView2.setKeepContentOnPlayerReset(true);
                LogSink.log(presentationFragment, "TTT");
                return unit;
            case 2:
                ResultKt.throwOnFailure(obj);
                // contentUrl is parsed afresh each time this runs, and MediaItem.fromUri sets
                // localConfiguration from that URI.
                MediaItem fromUri = MediaItem.fromUri(Uri.parse(presentationFragment.contentUrl));
                Context applicationContext2 = presentationFragment.requireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                DataSource.Factory dataSourceFactory2 = downloadUtil.getDataSourceFactory(applicationContext2);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // Uses 2 as the minimum retry count for loads that fail before an error is
                // reported.
                DefaultLoadErrorHandlingPolicy defaultLoadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy(2);
                // Each getClass call acts only as a null check: it throws NullPointerException if
                // localConfiguration is null.
                fromUri.localConfiguration.getClass();
                fromUri.localConfiguration.getClass();
                fromUri.localConfiguration.getClass();
                // Returns a MediaSource rather than Unit, and invoke hands it back for this
                // variant.
                return new ProgressiveMediaSource.Factory(dataSourceFactory2, extractorsFactory).setLoadErrorHandlingPolicy(defaultLoadErrorHandlingPolicy).createMediaSource(fromUri);
            case 3:
                ResultKt.throwOnFailure(obj);
                // Same steps and the same kind of result as variant 2, built from the current
                // contentUrl.
                MediaItem fromUri2 = MediaItem.fromUri(Uri.parse(presentationFragment.contentUrl));
                Context applicationContext3 = presentationFragment.requireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext3, "getApplicationContext(...)");
                DataSource.Factory dataSourceFactory3 = downloadUtil.getDataSourceFactory(applicationContext3);
                DefaultExtractorsFactory extractorsFactory2 = new DefaultExtractorsFactory();
                DefaultLoadErrorHandlingPolicy defaultLoadErrorHandlingPolicy2 = new DefaultLoadErrorHandlingPolicy(2);
                fromUri2.localConfiguration.getClass();
                fromUri2.localConfiguration.getClass();
                fromUri2.localConfiguration.getClass();
                return new ProgressiveMediaSource.Factory(dataSourceFactory3, extractorsFactory2).setLoadErrorHandlingPolicy(defaultLoadErrorHandlingPolicy2).createMediaSource(fromUri2);
            case 4:
                ResultKt.throwOnFailure(obj);
                Context applicationContext4 = presentationFragment.requireContext().getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext4, "getApplicationContext(...)");
                // Obtains the tracker for the application context and then releases it.
                downloadUtil.getDownloadTracker(applicationContext4).release();
                return unit;
            case 5:
                ResultKt.throwOnFailure(obj);
                // A null timeJob is skipped. Cancelling only requests a stop, so the job may still
                // be winding down when playCurrentItem runs.
                Job job = presentationFragment.timeJob;
                if (job != null) {
                    job.cancel(null);
                }
                presentationFragment.playCurrentItem(false);
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                // The repository is stopped before it is released, so it is halted before its
                // resources are freed.
                presentationFragment.getRepository().stop();
                presentationFragment.getRepository().release();
                return unit;
        }
    }

    /**
     * Each call builds a fresh instance through create and runs it once. Variants 2 and 3 return
     * the MediaSource produced by invokeSuspend; all the others discard the body's result and
     * return Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                PresentationSetupCoroutine presentationSetupCoroutine = (PresentationSetupCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                presentationSetupCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                PresentationSetupCoroutine presentationSetupCoroutine2 = (PresentationSetupCoroutine) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                presentationSetupCoroutine2.invokeSuspend(unit2);
                return unit2;
            case 2:
                return ((PresentationSetupCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((PresentationSetupCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
            case 4:
                PresentationSetupCoroutine presentationSetupCoroutine3 = (PresentationSetupCoroutine) create(coroutineScope, continuation);
                Unit unit3 = Unit.INSTANCE;
                presentationSetupCoroutine3.invokeSuspend(unit3);
                return unit3;
            case 5:
                PresentationSetupCoroutine presentationSetupCoroutine4 = (PresentationSetupCoroutine) create(coroutineScope, continuation);
                Unit unit4 = Unit.INSTANCE;
                presentationSetupCoroutine4.invokeSuspend(unit4);
                return unit4;
            default:
                PresentationSetupCoroutine presentationSetupCoroutine5 = (PresentationSetupCoroutine) create(coroutineScope, continuation);
                Unit unit5 = Unit.INSTANCE;
                presentationSetupCoroutine5.invokeSuspend(unit5);
                return unit5;
        }
    }
}
