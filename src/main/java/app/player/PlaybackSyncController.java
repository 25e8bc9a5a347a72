/*
 * Keeps ExoPlayer playback of the playlist aligned with a shared, looping timeline. onSyncEvent
 * records the timeline start in milliseconds, raises the active flags and starts the loop job
 * through startSync; handleSyncCalculation(false) and cancelTimers stop it. Each pass of
 * syncPlayback finds the target position from the synced clock, measures drift against the player,
 * then seeks, adjusts the speed or resets to normal speed. The PlayContentAction providers give
 * access to the binding, views, player and clock; the casts in this class assume each provider has
 * the matching id.
 */
package app.player;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

import advertising.AdvertisingCoroutine;

import android.net.Uri;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import androidx.media3.common.util.Assertions;
import kotlinx.coroutines.BuildersKt;

import app.databinding.PlayContentBinding;

import app.dto.ContentDto;

import model.ContentType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class PlaybackSyncController {
   /**
    * Set by onSyncEvent and cleared by handleSyncCalculation(false).
    */
   public volatile boolean syncing;
   /**
    * Gates syncPlayback; it is cleared when the player timeline is empty or sync is switched off,
    * and set again only by onSyncEvent.
    */
   public boolean isActive;
   /**
    * False after a sync event until resetOverlay runs, which sets it true.
    */
   public boolean isOverlayShown;
   public Job seekJob;
   public Job syncJob;
   /**
    * The timeline start on the synced clock in milliseconds; while it is null, syncPlayback does
    * nothing.
    */
   public volatile Long startOffsetMs;
   public final CoroutineScope scope;
   /**
    * clockProvider must yield a Number, playerViewProvider a PlayerView, bindingProvider a
    * PlayContentBinding and exoPlayerProvider an ExoPlayer, or the casts below fail.
    */
   public final PlayContentAction bindingProvider;
   public final PlayContentAction playerViewProvider;
   public final PlayContentAction exoPlayerProvider;
   public final PlayContentAction segmentsProvider;
   public final PlayContentAction clockProvider;
   public final PlayContentAction stateProvider;
   public final PlayContentAction visibilityProvider;
   public final PlayContentAction resetAction;
   public final PlayContentAction playerPositionProvider;
   public final PlayContentAction storeSchedule;

   /** The coordinator's state as the player screen reads and resets it. */
   public volatile boolean isSyncActive;
   /**
    * True only while storeSchedule.call() is running.
    */
   public boolean isCalculating;
   public boolean isWaiting;
   public Object pendingSync;
   public Job calculationJob;

   public PlaybackSyncController(CoroutineScope scope, PlayContentAction bindingProvider, PlayContentAction playerViewProvider, PlayContentAction exoPlayerProvider, PlayContentAction segmentsProvider, PlayContentAction clockProvider, PlayContentAction stateProvider, PlayContentAction visibilityProvider, PlayContentAction resetAction, PlayContentAction playerPositionProvider, PlayContentAction storeSchedule) {
      this.scope = scope;
      this.bindingProvider = bindingProvider;
      this.playerViewProvider = playerViewProvider;
      this.exoPlayerProvider = exoPlayerProvider;
      this.segmentsProvider = segmentsProvider;
      this.clockProvider = clockProvider;
      this.stateProvider = stateProvider;
      this.visibilityProvider = visibilityProvider;
      this.resetAction = resetAction;
      this.playerPositionProvider = playerPositionProvider;
      this.storeSchedule = storeSchedule;
   }

   /**
    * Acts only when isActive is set, startOffsetMs is non-null and the summed playlist duration is
    * positive; otherwise it returns without touching the player.
    */
   public static final void syncPlayback(PlaybackSyncController controller, ExoPlayer player) {
      if (controller.isActive) {
         Long startOffset = controller.startOffsetMs;
         if (startOffset != null) {
            long startMs = startOffset;
            List contents = controller.segmentsProvider.fragment.playlistState.deviceGroupDto.payloads;
            Iterator iterator = contents.iterator();
            long totalSeconds = 0L;
            while (iterator.hasNext()) {
               // Durations are in seconds, which is why they are multiplied by 1000 below.
               totalSeconds += (long) ((ContentDto) iterator.next()).duration;
            }
            long cycleMs = totalSeconds * 1000L;
            // An empty playlist or all-zero durations leave the player untouched.
            if (cycleMs > 0L) {
               try {
                  int windowCount = player.getCurrentTimeline().getWindowCount();
                  // An empty timeline switches sync off until the next sync event sets isActive
                  // again.
                  if (windowCount == 0) {
                     controller.isActive = false;
                     return;
                  }
                  // The double modulo keeps the target within 0 to cycleMs even when the clock is
                  // before the start; for example, with cycle 60000 and clock minus start of
                  // -5000, -5000 % 60000 is -5000, plus 60000 gives 55000.
                  long targetMs = ((((Number) controller.clockProvider.call()).longValue() - startMs) % cycleMs + cycleMs) % cycleMs;
                  int index = player.getCurrentMediaItemIndex();
                  long position = player.getCurrentPosition();
                  // Drift between the player and the shared timeline, wrapped into half a cycle either way
                  long drift = (totalDurationBefore(index, contents) + position - targetMs) % cycleMs;
                  // Example: cycle 60000, player at 59500 and target 500 give a drift of 59000,
                  // which exceeds 30000 and wraps to -1000: the player is 1 s behind across the
                  // loop point.
                  if (drift > cycleMs / 2) {
                     drift -= cycleMs;
                  }
                  if (drift < -cycleMs / 2) {
                     drift += cycleMs;
                  }
                  long absDrift = Math.abs(drift);
                  if (absDrift >= 1000L) {
                     // Large drift: seek to the item and offset of the timeline position
                     int size = contents.size();
                     int itemIndex = 0;
                     kotlin.Pair seekTarget;
                     while (true) {
                        // The walk subtracts item durations until the target falls inside one; for
                        // durations 10 s and 20 s and a target of 25000, item 0 is skipped,
                        // leaving 15000, so the seek is to (1, 15000). If the target passes every
                        // item, it seeks to the start of the last item.
                        if (itemIndex >= size) {
                           int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(contents);
                           Integer lastItem = lastIndex < 0 ? 0 : lastIndex;
                           Long itemStart = 0L;
                           seekTarget = new kotlin.Pair(lastItem, itemStart);
                           break;
                        }
                        long itemMs = ((ContentDto) contents.get(itemIndex)).duration * 1000L;
                        if (targetMs < itemMs) {
                           Integer item = itemIndex;
                           Long offset = targetMs >= 0L ? targetMs : 0L;
                           seekTarget = new kotlin.Pair(item, offset);
                           break;
                        }
                        targetMs -= itemMs;
                        itemIndex++;
                     }
                     int seekIndex = ((Number) seekTarget.getFirst()).intValue();
                     long seekPosition = ((Number) seekTarget.getSecond()).longValue();
                     // Speed returns to normal before the seek, so playback after the jump is not
                     // still being stretched.
                     if (player.getPlaybackParameters().speed != 1.0F) {
                        player.setPlaybackSpeed(1.0F);
                     }
                     // The payload index is used as the player's media item index, so the player's
                     // items must be in the same order as the payloads.
                     player.seekTo(seekIndex, seekPosition);
                     if (!controller.isOverlayShown) {
                        controller.resetOverlay();
                     }
                  } else if (absDrift > 30L) {
                     // Moderate drift: catch up by adjusting the playback speed within 0.9..1.1
                     float speed = 1.0F - (float) drift / 3000L;
                     float bound = 0.9F;
                     if (!(speed < 0.9F)) {
                        bound = 1.1F;
                        if (speed > 1.1F) {
                           speed = bound;
                        }
                     } else {
                        speed = bound;
                     }
                     // The speed is changed only when it differs by more than 0.005, which avoids
                     // resetting it on every pass for tiny changes.
                     if (Math.abs(player.getPlaybackParameters().speed - speed) > 0.005F) {
                        player.setPlaybackSpeed(speed);
                     }
                  } else if (player.getPlaybackParameters().speed != 1.0F) {
                     player.setPlaybackSpeed(1.0F);
                  }
                  // Each pass resumes playback if the player is not playing.
                  if (!player.isPlaying()) {
                     player.setPlayWhenReady(true);
                  }
                  boolean overlayShown = controller.isOverlayShown;
                  // The overlay is cleared once the drift is within 50 ms, or after a large seek
                  // above.
                  if (!overlayShown && absDrift <= 50L) {
                     controller.resetOverlay();
                     return;
                  }
                  // Once the overlay is cleared, each pass keeps the player view fully opaque.
                  if (overlayShown) {
                     View view = (PlayerView) controller.playerViewProvider.call();
                     Float alpha;
                     if (view != null) {
                        alpha = view.getAlpha();
                     } else {
                        alpha = null;
                     }
                     if (alpha == null || alpha.floatValue() != 1.0F) {
                        View currentView = (PlayerView) controller.playerViewProvider.call();
                        if (currentView != null) {
                           currentView.setAlpha(1.0F);
                           return;
                        }
                     }
                  }
               } catch (Exception e) {
                  // Any failure ends this pass; the overlay is still cleared, so the loading views
                  // do not stay up.
                  e.getMessage();
                  if (!controller.isOverlayShown) {
                     controller.resetOverlay();
                  }
               }
            }
         }
      }
   }

   /**
    * Images turn duration seconds into milliseconds, for example 5 becomes 5000. Other types pass
    * C.TIME_UNSET, which the image check also accepts.
    */
   public static final MediaItem buildMediaItem(PlaybackSyncController controller, ContentDto content) {
      controller.getClass();
      List streamKeys = Collections.EMPTY_LIST;
      // fullPath is used directly as the media URI.
      Uri uri = Uri.parse(content.fullPath);
      long imageDurationMs;
      if (content.contentType == ContentType.IMAGE) {
         imageDurationMs = content.duration * 1000L;
         // An image with a duration of 0 or less fails this check and throws
         // IllegalArgumentException.
         Assertions.checkArgument(imageDurationMs > 0L || imageDurationMs == C.TIME_UNSET);
      } else {
         imageDurationMs = C.TIME_UNSET;
      }
      return new MediaItem.Builder().setUri(uri).setStreamKeys(streamKeys).setImageDurationMs(imageDurationMs).build();
   }

   /**
    * Sums the durations in milliseconds of the items before index; an index past the end is
    * clamped to the list size. For example, durations 10, 20 and 30 with index 2 give 30000.
    */
   public static long totalDurationBefore(int index, List contents) {
      int count = Math.min(index, contents.size());
      long total = 0L;
      for (int item = 0; item < count; item++) {
         total += ((ContentDto) contents.get(item)).duration * 1000L;
      }
      return total;
   }

   /**
    * At most one loop runs at a time. The current syncJob is kept while its isActive() returns true.
    */
   public final void startSync(ExoPlayer player) {
      Job job = this.syncJob;
      if (job != null && job.isActive()) {
         return;
      }
      // The loop coroutine is given this controller and the player it will correct.
      AdvertisingCoroutine coroutine = new AdvertisingCoroutine(this, player, null, 7);
      this.syncJob = BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) coroutine);
   }

   public final void restoreSpeed() {
      try {
         // Failures from the provider or the player are swallowed, and the speed is left as it
         // was.
         ExoPlayer player = (ExoPlayer) exoPlayerProvider.call();
         if (player != null && player.getPlaybackParameters().speed != 1.0F) {
            player.setPlaybackSpeed(1.0F);
            return;
         }
         return;
      } catch (Exception e) {
         e.getMessage();
         return;
      }
   }

   public final void resetOverlay() {
      // Restores full opacity, hides the loading and syncing views, runs resetAction and then
      // marks the overlay as shown.
      View view = (PlayerView) playerViewProvider.call();
      if (view != null) {
         view.setAlpha(1.0F);
      }
      PlayContentAction provider = bindingProvider;
      PlayContentBinding binding = (PlayContentBinding) provider.call();
      if (binding != null) {
         utils.ViewUtils.hide(binding.llLoading);
      }
      // The binding is fetched again rather than reused, so a binding that has become null in
      // between is skipped.
      PlayContentBinding currentBinding = (PlayContentBinding) provider.call();
      if (currentBinding != null) {
         utils.ViewUtils.hide(currentBinding.llSyncing);
      }
      resetAction.call();
      isOverlayShown = true;
   }

   /**
    * SYNC_STATUS: true asks for the group's sync schedule again (storeSchedule stores it and sends the
    * sync event); false leaves the shared timeline and plays at normal speed.
    */
   public final void handleSyncCalculation(boolean status) {
      if (status) {
         isCalculating = true;
         storeSchedule.call();
         isCalculating = false;
      } else {
         // Loops are cancelled before the flags are cleared, so no pass restarts playback speed
         // changes after restoreSpeed.
         cancelTimers();
         isActive = false;
         isSyncActive = false;
         syncing = false;
         restoreSpeed();
      }
   }

   /** A sync event: the shared timeline starts at startSecond (seconds of the day) and the loop follows it. */
   public final void onSyncEvent(long startSecond) {
      // For example, 3600 seconds becomes 3600000 ms on the synced clock.
      startOffsetMs = startSecond * 1000L;
      isActive = true;
      isSyncActive = true;
      syncing = true;
      // Marks the overlay as not shown, so syncPlayback clears it once playback is in sync.
      isOverlayShown = false;
      ExoPlayer player = (ExoPlayer) exoPlayerProvider.call();
      // Without a player, the flags are still set but no loop starts.
      if (player != null) {
         startSync(player);
      }
   }

   public final void cancelTimers() {
      // The cancelled jobs are not set to null; startSync checks isActive(), so a cancelled job
      // lets a new loop start.
      if (seekJob != null) {
         seekJob.cancel(null);
      }
      if (syncJob != null) {
         syncJob.cancel(null);
      }
   }
}
