/*
 * Scrolls a fragment's content list to an index held in a shared IntRef. It reads both the binding
 * and the index only when run executes, so later changes to either are picked up.
 */
package app.player;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;

import app.databinding.PlayContentBinding;

import kotlin.jvm.internal.Ref.IntRef;

/**
 * Runnable that passes position.element to recyclerView.scrollToPosition. Both classId values behave the same.
 */
public final class ScrollToPositionRunnable implements Runnable {
    public final int classId;
    public final PlayContentFragment fragment;
    /**
     * A mutable holder, so element may change between construction and run.
     */
    public final IntRef position;

    public ScrollToPositionRunnable(PlayContentFragment playContentFragment, IntRef intRef, int classId) {
        this.classId = classId;
        this.fragment = playContentFragment;
        this.position = intRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0: {
                PlayContentBinding binding = this.fragment.binding;
                // A null binding or list makes the run a no-op instead of throwing.
                if (binding != null) {
                    RecyclerView recyclerView = binding.rvContent;
                    if (recyclerView != null) {
                        // Jumps straight to the index without a smooth-scroll animation.
                        recyclerView.scrollToPosition(this.position.element);
                    }
                }
                return;
            }
            default: {
                PlayContentBinding binding = this.fragment.binding;
                if (binding != null) {
                    RecyclerView recyclerView = binding.rvContent;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(this.position.element);
                    }
                }
                return;
            }
        }
    }
}
