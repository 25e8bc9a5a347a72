package app.player;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;

import app.device.LocationFragment;

import app.logging.ImageRepository;
import app.logging.StatusPollJob;

import q5.q0_2;
import q5.r0_2;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * kind 0 handles a work result, kind 1 a list of jobs, and any other kind a String error message.
 */
public final class ContentResultHandler implements uf.b_2 {

    public final int kind;
    public final PlayContentFragment fragment;

    public ContentResultHandler(PlayContentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object a(Object arg) {
        switch (this.kind) {
            case 0: {
                r0_2 info = (r0_2) arg;
                Objects.toString(info);
                PlayContentFragment fragment = this.fragment;
                r5.w_2.a(fragment, "TTT");
                // Only SUCCEEDED starts playback. A null info or any other state does nothing.
                if ((info != null ? info.b : null) == q0_2.SUCCEEDED) {
                    r5.w_2.a(fragment, "TTT");
                    r5.w_2.D(fragment.N(), "SUCCEEDED managePlannedContent");
                    fragment.startPlayback(true);
                }
                return ef.h0_2.a;

            }
            case 1: {
                Collection jobs = (List) arg;
                Objects.toString(jobs);
                LocationFragment host = this.fragment;
                r5.w_2.a(host, "TTT");
                vf.m_2.c(jobs);
                // Status polling starts only when at least one job is present.
                if (!jobs.isEmpty()) {
                    ImageRepository repo = host.getRepository();
                    ni.v_2.t(repo.scope, null, null, new StatusPollJob(repo, null, 0), 3);
                }
                return ef.h0_2.a;

            }
            default: {
                // arg must be a String; ErrorWebViewClient passes the error description here.
                String message = "Code(10): " + (String) arg;
                r5.w_2.E(this.fragment, message);
                return ef.h0_2.a;
            }
        }

    }
}
