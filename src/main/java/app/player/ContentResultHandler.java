/*
 * A single callback whose work is fixed by the kind passed at construction, and each case returns
 * Unit. Kind 0 receives WorkInfo from an observed work request; when the work has SUCCEEDED, it
 * marks planned content due and restarts playback. Kind 1 receives a list and, when the list is
 * non-empty, launches a StatusPollJob on the repository's coroutine scope. Any other kind treats
 * its argument as error text and shows it with a "Code(10): " prefix.
 */
package app.player;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;

import app.device.PlayerScreenFragment;

import app.logging.DeviceRepository;
import app.logging.StatusPollJob;

import logging.LogSink;

import androidx.work.WorkInfo;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ContentResultHandler implements Function1 {

    /**
     * Selects the switch case in invoke() for the whole life of the instance.
     */
    public final int kind;
    public final PlayContentFragment fragment;

    public ContentResultHandler(PlayContentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                WorkInfo info = (WorkInfo) arg;
                Objects.toString(info);
                PlayContentFragment fragment = this.fragment;
                LogSink.log(fragment, "TTT");
                // A null WorkInfo yields a null state, which counts as not succeeded, so nothing
                // further happens; ENQUEUED or RUNNING updates are also ignored.
                if ((info != null ? info.getState() : null) == WorkInfo.State.SUCCEEDED) {
                    LogSink.log(fragment, "TTT");
                    PlayerMessages.show(fragment.requireContext(), "SUCCEEDED managePlannedContent");
                    // The due flag is set before startPlayback(true) is called, so playback starts
                    // with the flag already raised.
                    fragment.plannedContentDue = true;
                    fragment.startPlayback(true);
                }
                return Unit.INSTANCE;

            }
            case 1: {
                Collection jobs = (List) arg;
                Objects.toString(jobs);
                PlayerScreenFragment host = this.fragment;
                LogSink.log(host, "TTT");
                // A null list fails here instead of being treated as empty.
                Intrinsics.checkNotNull(jobs);
                if (!jobs.isEmpty()) {
                    DeviceRepository repo = host.getRepository();
                    BuildersKt.launch(repo.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusPollJob(repo, null, 0));
                }
                return Unit.INSTANCE;

            }
            default: {
                // A null argument still passes the cast and produces "Code(10): null".
                String message = "Code(10): " + (String) arg;
                PlayerMessages.showError(this.fragment, message);
                return Unit.INSTANCE;
            }
        }

    }
}
