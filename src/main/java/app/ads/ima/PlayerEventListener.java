/*
 * Dispatches player callbacks to one of three owners picked by kind, casting controller to that
 * owner inside each branch. For kind 0, B and g call updateActiveSession and then notifyAdProgress
 * on the controller, while s and w call only notifyAdProgress. For the two fragment kinds, p
 * branches on state values 1 to 4, and x reports the error and then may call startPlayback(false)
 * or playCurrentItem(false). Both fragment paths share the owner's playbackJob field, calling
 * k(null) on any existing job before storing a new one. Apart from H, which only logs for the
 * fragment kinds, the remaining callbacks do nothing for any kind.
 */
package app.ads.ima;

import app.core.m0_2;

import android.content.Context;

import androidx.lifecycle.q_2;
import androidx.lifecycle.u0_2;
import app.dispatch.CoroutineLambda;

import app.player.PlaybackLambda;
import app.player.PlaybackSyncController;
import app.util.Logger;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;
import com.pelmenix.common.presentation.fragments.player.PresentationFragment;

import java.util.List;

import ni.d1_2;
import ni.v_2;

import r1.b0_2;
import r1.b1;
import r1.d0_2;
import r1.g0_2;
import r1.h0_2;
import r1.i0_2;
import r1.j0_2;
import r1.k0_2;
import r1.l0;
import r1.q0_2;
import r1.v0;
import r1.x0;
import r1.y_2;

import vf.m_2;

/**
 * Player listener shared by the ads controller and the player fragments. {@code kind} selects
 * the owner: 0 for {@link ImaAdsController}, 1 for {@link PlayContentFragment}, any other value
 * for {@link PresentationFragment}.
 */
public final class PlayerEventListener implements k0_2 {
    /**
     * Fixed at construction and read by every acting switch: 0 selects the ads controller
     * branches, 1 the content fragment branches, and any other value, such as 2 or -1, falls to
     * the default presentation-fragment branches.
     */
    public final int kind;
    /**
     * Held as Object and cast where used, so it must be an instance of the class that kind
     * selects; otherwise the first branch that casts throws ClassCastException.
     */
    public final Object controller;

    public PlayerEventListener(Object controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    private final void ignoreValue(int value) {}

    private final void skipValue(int value) {}

    private final void ignoreFlag(boolean flag) {}

    private final void skipFlag(boolean flag) {}

    private final void dropFlag(boolean flag) {}

    private final void ignoreUpdate(i0_2 event) {}

    private final void discardFlag(boolean flag) {}

    private final void dismissFlag(boolean flag) {}

    private final void ignorePair(int first, int second) {}

    private final void ignoreList(List list) {}

    private final void skipPair(int first, int second) {}

    private final void ignoreGroup(t1.c_2 event) {}

    private final void dropPair(int first, int second) {}

    private final void skipList(List list) {}

    private final void ignoreTimeline(q0_2 timeline, int reason) {}

    private final void skipGroup(t1.c_2 event) {}

    private final void skipTimeline(q0_2 timeline, int reason) {}

    private final void dropList(List list) {}

    private final void ignoreSettings(v0 event) {}

    private final void dropGroup(t1.c_2 event) {}

    private final void skipSettings(v0 event) {}

    private final void ignoreEvents(j0_2 event) {}

    private final void dropSettings(v0 event) {}

    private final void skipEvents(j0_2 event) {}

    private final void ignoreInfo(x0 event) {}

    private final void dropEvents(j0_2 event) {}

    private final void skipInfo(x0 event) {}

    private final void bypassFlag(boolean flag) {}

    private final void dropInfo(x0 event) {}

    private final void suppressFlag(boolean flag) {}

    private final void ignoreReport(b1 event) {}

    private final void swallowFlag(boolean flag) {}

    private final void skipReport(b1 event) {}

    private final void absorbFlag(boolean flag) {}

    private final void dropReport(b1 event) {}

    private final void ignoreItem(y_2 item, int reason) {}

    private final void ignoreLevel(float level) {}

    private final void skipItem(y_2 item, int reason) {}

    private final void skipLevel(float level) {}

    private final void dropItem(y_2 item, int reason) {}

    private final void dropLevel(float level) {}

    private final void ignoreData(b0_2 event) {}

    private final void skipData(b0_2 event) {}

    private final void dropData(b0_2 event) {}

    private final void ignoreRecord(d0_2 event) {}

    private final void skipRecord(d0_2 event) {}

    private final void dropRecord(d0_2 event) {}

    private final void ignoreChange(int value, boolean flag) {}

    private final void skipChange(int value, boolean flag) {}

    private final void dropChange(int value, boolean flag) {}

    private final void dropValue(int value) {}

    private final void ignoreNotice(h0_2 event) {}

    private final void skipNotice(h0_2 event) {}

    private final void dropNotice(h0_2 event) {}

    private final void discardValue(int value) {}

    private final void dismissValue(int value) {}

    private final void bypassValue(int value) {}

    private final void suppressValue(int value) {}

    private final void swallowValue(int value) {}

    private final void ignoreError(g0_2 error) {}

    private final void skipError(g0_2 error) {}

    private final void dropError(g0_2 error) {}

    private final void discardError(g0_2 error) {}

    private final void discardChange(int value, boolean flag) {}

    private final void absorbValue(int value) {}

    private final void dismissChange(int value, boolean flag) {}

    private final void skipUpdate(i0_2 event) {}

    private final void bypassChange(int value, boolean flag) {}

    private final void dropUpdate(i0_2 event) {}

    private final void ignoreJump(int reason, l0 oldPosition, l0 newPosition) {}

    private final void skipJump(int reason, l0 oldPosition, l0 newPosition) {}

    private final void ignoreSignal() {}

    private final void skipSignal() {}

    private final void dropSignal() {}

    /**
     * Ignored by every kind, as are the other callbacks whose body only copies kind into a local.
     */
    @Override
    public final void A(int value, boolean flag) {
        int current = kind;
    }

    /**
     * For kind 0, updateActiveSession runs first so that notifyAdProgress compares the next
     * period's session with the session just chosen for the current period, not the one active
     * before this callback; the fragment kinds ignore this callback.
     */
    @Override
    public final void B(int reason, l0 oldPosition, l0 newPosition) {
        switch (kind) {
            case 0: {
                ImaAdsController ctrl = (ImaAdsController) this.controller;
                ctrl.updateActiveSession();
                ImaAdsController.notifyAdProgress(ctrl);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void C(h0_2 event) {
        int current = kind;
    }

    @Override
    public final void D(int first, int second) {
        int current = kind;
    }

    @Override
    public final void E(y_2 item, int reason) {
        int current = kind;
    }

    @Override
    public final void G(g0_2 error) {
        int current = kind;
    }

    /**
     * Kind 0 ignores this flag; both fragment kinds write a debug entry through Logger.debug.
     */
    @Override
    public final void H(boolean flag) {
        switch (kind) {
            case 0:
                break;
            case 1:
                Logger.debug(this, "TTT");
                if (flag) {
                    System.currentTimeMillis();
                }
                break;
            default:
                Logger.debug(this, "TTT");
                return;
        }
    }

    /**
     * No kind reacts to this event.
     */
    @Override
    public final void a(b1 event) {
        int current = kind;
    }

    @Override
    public final void b(int value) {
        int current = kind;
    }

    @Override
    public final void c(t1.c_2 event) {
        int current = kind;
    }

    @Override
    public final void d(d0_2 event) {
        int current = kind;
    }

    @Override
    public final void e(boolean flag) {
        int current = kind;
    }

    @Override
    public final void f(int value) {
        int current = kind;
    }

    /**
     * For kind 0 the work happens only when timeline.p() returns false, and then in the same order
     * as B and for the same reason; when it returns true, the active session and ad progress are
     * left untouched. The fragment kinds ignore this callback.
     */
    @Override
    public final void g(q0_2 timeline, int reason) {
        switch (kind) {
            case 0: {
                ImaAdsController ctrl = (ImaAdsController) this.controller;
                if (!timeline.p()) {
                    ctrl.updateActiveSession();
                    ImaAdsController.notifyAdProgress(ctrl);
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void i(x0 event) {
        int current = kind;
    }

    @Override
    public final void j(v0 event) {
        int current = kind;
    }

    @Override
    public final void k(boolean flag) {
        int current = kind;
    }

    @Override
    public final void m(int value, boolean flag) {
        int current = kind;
    }

    @Override
    public final void n(i0_2 event) {
        int current = kind;
    }

    @Override
    public final void o(float level) {
        int current = kind;
    }

    /**
     * Kind 0 ignores this callback. Each fragment kind first writes a debug entry, then branches
     * on state: 1 may replace playbackJob, 2 only logs again, and 3 calls k(null) on the current
     * job without starting another. 4 calls X0(5, 0L) and then L1(false) on the owner's exoPlayer,
     * and any other value ends after the first log.
     */
    @Override
    public final void p(int state) {
        switch (kind) {
            case 0: {
                return;
            }
            case 1: {
                Logger.debug(this, "TTT");
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state == 4) {
                                Logger.debug(this, "TTT");
                                // An unset exoPlayer leads to m_2.m being called and then throw
                                // null, which raises NullPointerException before X0 or L1 runs;
                                // when it is set, X0(5, 0L) always precedes L1(false).
                                androidx.fragment.app.j_2 basePlayer = ((PlayContentFragment) controller).exoPlayer;
                                if (basePlayer == null) {
                                    m_2.m("exoPlayer");
                                    throw null;
                                }
                                basePlayer.X0(5, 0L);
                                m0_2 exoPlayer = ((PlayContentFragment) controller).exoPlayer;
                                if (exoPlayer == null) {
                                    m_2.m("exoPlayer");
                                    throw null;
                                }
                                exoPlayer.L1(false);
                            }
                        } else {
                            Logger.debug(this, "TTT");
                            // On state 3 the running playbackJob, if any, gets k(null). Nothing new
                            // is started.
                            d1_2 playbackJob = ((PlayContentFragment) controller).playbackJob;
                            if (playbackJob != null) {
                                playbackJob.k(null);
                            }
                        }
                    } else {
                        Logger.debug(this, "TTT");
                    }
                } else {
                    // For kind 1, state 1 first requires syncCoordinator: when it is unset, the
                    // call ends with throw null after m_2.m; when it is set and enabled,
                    // playbackJob is left as it is and nothing else happens.
                    PlaybackSyncController syncCoordinator = ((PlayContentFragment) controller).syncCoordinator;
                    if (syncCoordinator == null) {
                        m_2.m("syncCoordinator");
                        throw null;
                    }
                    if (!syncCoordinator.enabled) {
                        Logger.debug(this, "TTT");
                        // k(null) is called on the old job before the field is overwritten below,
                        // so its reference is never dropped without that call.
                        d1_2 playbackJob = ((PlayContentFragment) controller).playbackJob;
                        if (playbackJob != null) {
                            playbackJob.k(null);
                        }
                        PlayContentFragment fragment = (PlayContentFragment) controller;
                        q_2 scope = u0_2.d(fragment);
                        ui.f_2 dispatcher = ni.e0_2.a;
                        // The replacement job comes from v_2.t with the fragment's u0_2.d scope,
                        // ui.e_2.E and a PlaybackLambda; the default kind passes null and 3 in the
                        // second and last positions, and a CoroutineLambda instead.
                        fragment.playbackJob = v_2.t(scope, ui.e_2.E, null,
                                new PlaybackLambda((PlayContentFragment) controller, null, 1), 2);
                    }
                }
                return;
            }
            default: {
                // Cast once up front, so a wrong controller fails here for every state value,
                // whereas kind 1 casts only in states 1, 3 and 4 and so fails only there.
                PresentationFragment fragment = (PresentationFragment) controller;
                Logger.debug(this, "TTT");
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state == 4) {
                                Logger.debug(this, "TTT");
                                androidx.fragment.app.j_2 basePlayer = fragment.exoPlayer;
                                if (basePlayer == null) {
                                    m_2.m("exoPlayer");
                                    throw null;
                                }
                                basePlayer.X0(5, 0L);
                                m0_2 exoPlayer = fragment.exoPlayer;
                                if (exoPlayer == null) {
                                    m_2.m("exoPlayer");
                                    throw null;
                                }
                                exoPlayer.L1(false);
                            }
                        } else {
                            Logger.debug(this, "TTT");
                            d1_2 playbackJob = fragment.playbackJob;
                            if (playbackJob != null) {
                                playbackJob.k(null);
                            }
                        }
                    } else {
                        Logger.debug(this, "TTT");
                    }
                } else {
                    // Unlike kind 1 there is no syncCoordinator check: state 1 always gives any
                    // current job k(null) and stores a new one.
                    Logger.debug(this, "TTT");
                    d1_2 playbackJob = fragment.playbackJob;
                    if (playbackJob != null) {
                        playbackJob.k(null);
                    }
                    fragment.playbackJob = v_2.t(u0_2.d(fragment), null, null, new CoroutineLambda(fragment, null, 6), 3);
                }
                return;
            }
        }
    }

    @Override
    public final void q(b0_2 event) {
        int current = kind;
    }

    @Override
    public final void r(j0_2 event) {
        int current = kind;
    }

    /**
     * Kind 0 updates the next period's ad progress without re-selecting the active session, so the
     * comparison uses whichever session is active at this point; the fragment kinds ignore this
     * callback.
     */
    @Override
    public final void s(boolean flag) {
        switch (kind) {
            case 0:
                ImaAdsController.notifyAdProgress((ImaAdsController) controller);
                return;
            default:
                return;
        }
    }

    /**
     * Same as s: kind 0 only calls notifyAdProgress, and the fragment kinds do nothing.
     */
    @Override
    public final void w(int value) {
        switch (kind) {
            case 0:
                ImaAdsController.notifyAdProgress((ImaAdsController) controller);
                return;
            default:
                return;
        }
    }

    /**
     * Kind 0 ignores this callback.
     */
    @Override
    public final void x(g0_2 error) {
        switch (kind) {
            case 0: {
                return;
            }
            case 1: {
                m_2.f(error, "error");
                Logger.debug(this, "TTT");
                Logger.error(this, "TTT");
                error.getMessage();
                Logger.error(this, "TTT");
                Throwable throwable = error.getCause();
                if (throwable != null) {
                    throwable.getMessage();
                }
                Logger.error(this, "TTT");
                error.getLocalizedMessage();
                Logger.error(this, "TTT");
                "error.errorCodeName ".concat(error.a());
                Logger.error(this, "TTT");
                PlayContentFragment fragment = (PlayContentFragment) controller;
                // StringBuilder.append of a null String appends the text null, so an error with no
                // cause is shown as "Error(1): error.cause?.message null".
                StringBuilder sb = new StringBuilder("Error(1): error.cause?.message ");
                Throwable throwable2 = error.getCause();
                Logger.showError(fragment, sb.append(throwable2 != null ? throwable2.getMessage() : null).toString());
                d1_2 playbackJob = ((PlayContentFragment) controller).playbackJob;
                if (playbackJob != null) {
                    playbackJob.k(null);
                }
                // An unset syncCoordinator ends the call here, after the error has already been
                // shown and playbackJob stopped.
                PlaybackSyncController syncCoordinator = ((PlayContentFragment) controller).syncCoordinator;
                if (syncCoordinator == null) {
                    m_2.m("syncCoordinator");
                    throw null;
                }
                // startPlayback(false) runs only when syncCoordinator is set and not enabled; when
                // it is enabled, the call ends after the message and k(null).
                if (!syncCoordinator.enabled) {
                    ((PlayContentFragment) controller).startPlayback(false);
                }
                return;
            }
            default: {
                PresentationFragment fragment = (PresentationFragment) controller;
                // Unlike kind 1, the fragment is cast before m_2.f and any logging, so a
                // mismatched controller fails before any log entry.
                m_2.f(error, "error");
                Logger.debug(this, "TTT");
                Logger.error(this, "TTT");
                error.getMessage();
                Logger.error(this, "TTT");
                Throwable throwable = error.getCause();
                if (throwable != null) {
                    throwable.getMessage();
                }
                Logger.error(this, "TTT");
                error.getLocalizedMessage();
                Logger.error(this, "TTT");
                "error.errorCodeName ".concat(error.a());
                Logger.error(this, "TTT");
                // The message goes through Logger.showMessage with the Context returned by the
                // fragment's N(), not Logger.showError on the fragment, and has no Error(1)
                // prefix; with no cause it reads "error.cause?.message null".
                Context context = fragment.N();
                StringBuilder sb = new StringBuilder("error.cause?.message ");
                Throwable throwable2 = error.getCause();
                Logger.showMessage(context, sb.append(throwable2 != null ? throwable2.getMessage() : null).toString());
                d1_2 playbackJob = fragment.playbackJob;
                if (playbackJob != null) {
                    playbackJob.k(null);
                }
                // Unlike kind 1, playCurrentItem(false) runs after every error, with no
                // syncCoordinator check.
                fragment.playCurrentItem(false);
                return;
            }
        }
    }

    /**
     * Ignored by every kind.
     */
    @Override
    public final void y() {
        int current = kind;
    }

    /**
     * Every kind ignores this list callback.
     */
    @Override
    public final void z(List list) {
        int current = kind;
    }
}
