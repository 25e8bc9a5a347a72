/*
 * A Function0 that gives one PlayContentFragment a set of small actions and value providers, with
 * the id passed at construction choosing which one runs. PlaybackSyncController keeps several
 * instances and reaches them through call(). Some cases change fragment state, such as volumes,
 * the playback flag or scheduled work. Others report values such as the player position, the view
 * binding, the free-space check or the synced clock, and case 6 runs the mini-player transition
 * animation. Actions return Unit and queries return boxed values, so each caller must cast the
 * result to what its id yields.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.ui.PlayerView;

import animation.ImageSizeListener;
import animation.LayoutAnimationListener;
import animation.PreviewSizeListener;
import animation.VisibilityListener;

import app.databinding.PlayContentBinding;

import androidx.work.OneTimeWorkRequest;
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;
import com.pelmenix.common.services.worker.FreePlanWorker;
import com.pelmenix.vision.R;

import app.download.DownloadUtil;

import app.dto.DeviceGroupDto;

import app.logging.DeviceRepository;

import logging.LogSink;

import model.SyncType;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import androidx.work.WorkManager;
import androidx.work.WorkInfo;
import androidx.lifecycle.LiveData;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * One instance per id, all bound to the same fragment; invoke() picks its work from id. Ids 0 to 19
 * have their own case, and any other id falls to the default case.
 */
public final class PlayContentAction implements kotlin.jvm.functions.Function0 {
   public final int id;
   public final PlayContentFragment fragment;

   public PlayContentAction(PlayContentFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   /** The work of this id (the form the sync controller calls). */
   public final Object call() {
      // Returns exactly what invoke() returns, with no extra work.
      return invoke();
   }

   @Override
   public final Object invoke() {
      int action = this.id;
      // Case 5 returns this value as the position when the fragment has no player.
      long noPosition = 0L;
      LinearLayout header = null;
      // fallback is assigned only in case 6, so in cases 14 and 15 it is still null; those cases
      // return null when the view or player is missing.
      Object fallback = null;
      switch (action) {
         case 0:
            {
               PlayContentFragment fragment = this.fragment;
               // Passes the main and background sound levels as a Pair, with the main level
               // converted to float.
               fragment.setPayloadVolumes(new kotlin.Pair((float) fragment.playlistState.mainSoundLevel, fragment.playlistState.bgSoundLevel));
               return Unit.INSTANCE;
            }
         case 1:
            // Case 2 reports the negation of this flag, so it stays true until case 1 has run.
            this.fragment.playbackRequested = true;
            return Unit.INSTANCE;
         case 2:
            return !this.fragment.playbackRequested;
         case 3:
            {
               DeviceGroupDto playlist = this.fragment.playlistState.deviceGroupDto;
               // Synced playback counts as enabled only when a sync type is set and the start
               // second is non-negative; for example, startSyncInSecond -1 disables it even when
               // the type is not NONE.
               return playlist.syncType != SyncType.NONE && playlist.startSyncInSecond >= 0L;
            }
         case 4:
            {
               this.fragment.getRepository().getClass();
               long totalBytes = DownloadUtil.getTotalStorageInBytes();
               File dataDirectory = Environment.getDataDirectory();
               // Example: with 32 GB total, the 10% threshold is about 3.2 GB, so 1 GB available
               // fails the first test but passes the second because 1024 MB > 200; the integer
               // division by 1048576 counts 200.9 MB as 200, which fails.
               long availableBytes = new StatFs(dataDirectory.getPath()).getAvailableBytes();
               // Enough space when at least 10% is free or more than 200 MB remain
               return availableBytes >= totalBytes * 0.1 || availableBytes / 1048576 > 200L;
            }
         case 5:
            {
               ExoPlayer player = this.fragment.exoPlayer;
               // The position in milliseconds within the current item.
               return player != null ? player.getCurrentPosition() : noPosition;
            }
         case 6:
            {
               PlayContentBinding binding = this.fragment.binding;
               // Each view below is null when the binding is null; the later steps tolerate
               // missing views except the mini player, which gates the whole transition.
               View preview;
               if (binding != null) {
                  preview = binding.previewView;
               } else {
                  preview = null;
               }
               LinearLayout info;
               if (binding != null) {
                  info = binding.llReadyInnerContainer;
               } else {
                  info = null;
               }
               LinearLayout status = binding != null ? binding.llStatusBadges : null;
               LinearLayout miniPlayer;
               if (binding != null) {
                  miniPlayer = binding.miniPlayerLayout;
               } else {
                  miniPlayer = null;
               }
               LinearLayout content;
               if (binding != null) {
                  content = binding.contentLayout;
               } else {
                  content = null;
               }
               LinearLayout bottom;
               if (binding != null) {
                  bottom = binding.bottomLayout;
               } else {
                  bottom = null;
               }
               AppCompatImageView logo;
               if (binding != null) {
                  logo = binding.ivPelmenixLogo;
               } else {
                  logo = null;
               }
               if (binding != null) {
                  header = binding.headerLayout;
                  fallback = header;
               }
               // Sizes are converted from dp to pixels: preview and content shrink to 130x60 dp,
               // the logo to 80x60 dp, and the preview moves to a 16 dp offset from the top-left.
               float margin = utils.ViewUtils.dpToPx(16);
               int miniWidth = utils.ViewUtils.dpToPx(130);
               int miniHeight = utils.ViewUtils.dpToPx(60);
               int logoWidth = utils.ViewUtils.dpToPx(80);
               int logoHeight = utils.ViewUtils.dpToPx(60);
               // Without a mini player, no animation of this case runs.
               if (miniPlayer != null) {
                  ObjectAnimator previewX = ObjectAnimator.ofFloat(preview, "x", new float[]{margin});
                  ObjectAnimator previewY = ObjectAnimator.ofFloat(preview, "y", new float[]{margin});
                  int width;
                  if (preview != null) {
                     width = preview.getWidth();
                  } else {
                     width = 0;
                  }
                  // The preview animates from its current measured width, or 0 when the preview is
                  // missing, down to the mini width; the height works the same way below.
                  ValueAnimator previewWidth = ValueAnimator.ofInt(width, miniWidth);
                  previewWidth.addUpdateListener(new PreviewSizeListener(preview, miniPlayer, 0));
                  ValueAnimator previewHeight = ValueAnimator.ofInt(preview != null ? preview.getHeight() : 0, miniHeight);
                  previewHeight.addUpdateListener(new PreviewSizeListener(preview, miniPlayer, 1));
                  // The mini player's colour runs from purple to ARGB 0, which is fully
                  // transparent, over 1000 ms; it starts at once rather than as part of the set
                  // below.
                  ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                        miniPlayer.getContext().getColor(R.color.purple), 0);
                  colorAnimator.setDuration(1000L);
                  colorAnimator.addUpdateListener(new LayoutAnimationListener(miniPlayer, 0));
                  colorAnimator.start();
                  // The content layout moves to the origin while it shrinks to the mini-player
                  // size.
                  ObjectAnimator contentX = ObjectAnimator.ofFloat(content, "x", new float[]{0.0F});
                  ObjectAnimator contentY = ObjectAnimator.ofFloat(content, "y", new float[]{0.0F});
                  ValueAnimator contentWidth = ValueAnimator.ofInt(content != null ? content.getWidth() : 0, miniWidth);
                  contentWidth.addUpdateListener(new LayoutAnimationListener(content, 1));
                  ValueAnimator contentHeight = ValueAnimator.ofInt(content != null ? content.getHeight() : 0, miniHeight);
                  contentHeight.addUpdateListener(new LayoutAnimationListener(content, 2));
                  ValueAnimator logoWidthAnimator = ValueAnimator.ofInt(logo != null ? logo.getWidth() : 0, logoWidth);
                  logoWidthAnimator.addUpdateListener(new ImageSizeListener(logo, 0));
                  ValueAnimator logoHeightAnimator = ValueAnimator.ofInt(logo != null ? logo.getHeight() : 0, logoHeight);
                  logoHeightAnimator.addUpdateListener(new ImageSizeListener(logo, 1));
                  // header is non-null only when a binding exists, because it is assigned only in
                  // that branch above.
                  if (header != null) {
                     long halfDuration = 1000L / 2;
                     // The header fades out over half the duration (500 ms)
                     // unless it is already invisible.
                     if (header.getVisibility() != View.INVISIBLE) {
                        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(header, "alpha",
                              new float[]{1.0F, 0.0F});
                        fadeOut.setDuration(halfDuration);
                        fadeOut.addListener(new VisibilityListener(header, 1));
                        fadeOut.start();
                     }
                  }
                  if (bottom != null) {
                     // The bottom layout fades in over the full 1000 ms.
                     utils.ViewUtils.fadeIn(bottom, 1000L);
                  }
                  // A gone info layout is not faded again.
                  if (info != null && info.getVisibility() != View.GONE) {
                     // The info layout fades out over 1000 ms, and VisibilityListener index 0 is
                     // attached at the end.
                     ObjectAnimator fadeOut = ObjectAnimator.ofFloat(info, "alpha", new float[]{1.0F, 0.0F});
                     fadeOut.setDuration(1000L);
                     fadeOut.addListener(new VisibilityListener(info, 0));
                     fadeOut.start();
                  }
                  // The mini player fades in only when it is not already
                  // visible.
                  if (miniPlayer.getVisibility() != View.VISIBLE) {
                     ObjectAnimator fadeIn = ObjectAnimator.ofFloat(miniPlayer, "alpha", new float[]{0.0F, 1.0F});
                     fadeIn.setDuration(1000L);
                     fadeIn.addListener(new VisibilityListener(miniPlayer, 2));
                     fadeIn.start();
                  }
                  if (status != null) {
                     // The status badges fade out in half the time, 500 ms.
                     utils.ViewUtils.fadeOut(status, 1000L / 2);
                  }
                  // The ten position and size animators run together; setDuration on the set
                  // applies 1000 ms to every child.
                  AnimatorSet set = new AnimatorSet();
                  set.playTogether(previewX, previewY, previewWidth, previewHeight, contentX, contentY, contentWidth,
                        contentHeight, logoWidthAnimator, logoHeightAnimator);
                  set.setDuration(1000L);
                  set.start();
               }
               return Unit.INSTANCE;
            }
         case 7:
            {
               PlayContentFragment fragment = this.fragment;
               // Free-plan work is scheduled only when free-plan payloads exist.
               if (!fragment.playlistState.deviceGroupDto.freePlanPayloads.isEmpty()) {
                  // The free plan's interleave interval (DeviceGroupResponse.mapToDto) is the work delay in seconds.
                  long delaySeconds = fragment.playlistState.deviceGroupDto.freePlanInterval;
                  LogSink.log(fragment, "TTT");
                  Context applicationContext = fragment.requireContext().getApplicationContext();
                  Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                  WorkManager workManager = WorkManager.getInstance(applicationContext);
                  // Cancelling by tag first leaves at most one pending planned-content request
                  // from this path.
                  workManager.cancelAllWorkByTag("planned_content_tag");
                  OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(FreePlanWorker.class);
                  builder.addTag("planned_content_tag");
                  OneTimeWorkRequest request = builder.setInitialDelay(delaySeconds, TimeUnit.SECONDS).build();
                  workManager.enqueue(request);
                  UUID requestId = request.getId();
                  // The observer is tied to the view lifecycle, and ContentResultHandler kind 0
                  // restarts playback when this request reports SUCCEEDED.
                  LiveData<WorkInfo> workInfo = workManager.getWorkInfoByIdLiveData(requestId);
                  LifecycleOwner owner = fragment.getViewLifecycleOwner();
                  ContentResultHandler handler = new ContentResultHandler(fragment, 0);
                  workInfo.observe(owner, new FunctionObserverAdapter(handler, 0));
               }
               // Background content starts only when background payloads exist.
               if (!fragment.playlistState.deviceGroupDto.bgPayloadDto.bgPayload.isEmpty()) {
                  fragment.playBackgroundContent();
               }
               // Runs whether or not free-plan work was scheduled; the SUCCEEDED handler later
               // calls startPlayback(true).
               fragment.startPlayback(false);
               return Unit.INSTANCE;
            }
         case 8:
            {
               PlayContentFragment fragment = this.fragment;
               DeviceRepository repository = fragment.getRepository();
               DeviceGroupDto playlist = fragment.playlistState.deviceGroupDto;
               // Hands the playlist's sync type, start second and payloads to the repository;
               // PlayContentSyncAction case 0 does the same with values passed to it.
               repository.syncContent(playlist.syncType, playlist.startSyncInSecond, playlist.payloads);
               return Unit.INSTANCE;
            }
         case 9:
            {
               androidx.fragment.app.Fragment host = this.fragment;
               DownloadUtil util = DownloadUtil.INSTANCE;
               Context applicationContext = host.requireContext().getApplicationContext();
               Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
               // Builds the data source factory from the application context, not from the
               // fragment's own context.
               return util.getDataSourceFactory(applicationContext);
            }
         case 10:
            {
               PlayContentFragment fragment = this.fragment;
               String message = fragment.getString(R.string.NoFreeSpace);
               Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
               // Shows the no-free-space error, the counterpart to the storage check in case 4.
               fragment.showError(message);
               return Unit.INSTANCE;
            }
         case 11:
            // Cases 11 and 13 both return the binding, which may be null.
            return this.fragment.binding;
         case 12:
            {
               PlayContentFragment fragment = this.fragment;
               // Builds a new factory on every call, wrapping the fragment's current data source
               // factory.
               return new ProgressiveMediaSource.Factory(fragment.getDataSourceFactory());
            }
         case 13:
            return this.fragment.binding;
         case 14:
            {
               PlayerView view = this.fragment.playerView;
               return view != null ? view : fallback;
            }
         case 15:
            {
               ExoPlayer player = this.fragment.exoPlayer;
               return player != null ? player : fallback;
            }
         case 16:
            // Returns the whole playlist state object.
            return this.fragment.playlistState;
         case 17:
            // Returns the repository's current status object.
            return this.fragment.getRepository().getStatus();
         case 18:
            {
               DownloadGate gate = this.fragment.downloadGate;
               if (gate == null) {
                  // An uninitialized downloadGate throws UninitializedPropertyAccessException
                  // here, so the throw on the next line is never reached.
                  Intrinsics.throwUninitializedPropertyAccessException("downloadGate");
                  throw null;
               }
               return gate.isReady;
            }
         case 19:
            // The server-synced clock, the shared timeline of synced playback.
            return this.fragment.getRepository().syncedTimeMs();
         default:
            {
               // Cancels the fragment's sync job if one exists; with no job, nothing happens.
               Job job = this.fragment.syncJob;
               if (job != null) {
                  job.cancel((java.util.concurrent.CancellationException) null);
               }
               return Unit.INSTANCE;
            }
      }
   }
}
