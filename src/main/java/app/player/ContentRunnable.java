/*
 * A Runnable whose work is chosen by id. Id 0 scrolls the content list to the fragment's current
 * index, and any other id shows the "failed download" string resource as a message.
 */
package app.player;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.PlayContentBinding;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;
import com.pelmenix.vision.R;

import kotlin.jvm.internal.Intrinsics;

public final class ContentRunnable implements Runnable {
   public final int id;
   public final PlayContentFragment fragment;

   public ContentRunnable(PlayContentFragment fragment, int id) {
      this.id = id;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      switch (this.id) {
         case 0:
            {
               PlayContentFragment fragment = this.fragment;
               PlayContentBinding binding = fragment.binding;
               // The binding and list may be null; in that case the run does nothing.
               if (binding != null) {
                  RecyclerView list = binding.rvContent;
                  if (list != null) {
                     // currentIndex is read when run() executes, not at construction, so the index
                     // current at that moment is used.
                     list.scrollToPosition(fragment.currentIndex);
                  }
               }
               return;
            }
         default:
            {
               androidx.fragment.app.Fragment host = this.fragment;
               String message = host.getString(R.string.FailedDownloadHTML);
               Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
               PlayerMessages.show(host, message);
               return;
            }
      }
   }
}
