package app.problem;

import android.content.SharedPreferences;

import prefs.AppPreferences;

import app.device.BaseViewModel;

import kotlinx.coroutines.SupervisorKt;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import advertising.AdvertisingRemoteSource;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import app.auth.TokenRepository;

import app.camera.CacheStore;
import state.StateEvent;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import connectivity.Listener;

public final class ProblemViewModel extends BaseViewModel implements Listener {
    public final CacheStore cache;
    public final StateEvent durationState;
    public final StateEvent errorState;
    public final boolean hasProblem;
    public Job loadJob;
    public final TokenRepository tokenRepository;
    public final AdvertisingRemoteSource repository;
    public int retryCount;
    public final CoroutineScope scope;
    public final StateEvent titleState;
    public final StateEvent messageState;
    // The names of the problem devices, as MainActivity shows them.
    public final MutableLiveData<List<String>> problemDevices = new MutableLiveData<>();
    // Connectivity as reported to the main screen; true re-initialises it.
    public final MutableLiveData<Boolean> networkState = new MutableLiveData<>();
    // The system media volume (percent) and mute state, as MainActivity last reported them (each
    // report is sent on to the backend).
    public int volume;
    public boolean muted;

    public ProblemViewModel(AdvertisingRemoteSource repository, CacheStore cache, TokenRepository tokenRepository) {
        this.repository = repository;
        this.cache = cache;
        this.tokenRepository = tokenRepository;
        this.titleState = new StateEvent();
        this.durationState = new StateEvent();
        this.errorState = new StateEvent();
        this.messageState = new StateEvent();
        // A supervisor job keeps one failing child from cancelling its siblings. This scope runs
        // on the IO scheduler, while checkProblem and loadProblem launch in viewModelScope.
        CoroutineContext baseContext = SupervisorKt.SupervisorJob(null).plus(this.exceptionHandler);
        this.scope = CoroutineScopeKt.CoroutineScope(baseContext.plus(Dispatchers.getIO()));
        boolean hasProblem;
        // True only when the session has a token and no problemName is saved; null preferences count
        // as no name. Fixed at construction, so a name saved later does not change it.
        if (tokenRepository.getSession().getToken().length() > 0) {
            SharedPreferences sharedPreferences = AppPreferences.prefs;
            String problemName = "";
            if (sharedPreferences != null) {
                String string = sharedPreferences.getString("problemName", "");
                if (string != null) {
                    problemName = string;
                }
            }
            hasProblem = problemName.length() == 0;
        } else {
            hasProblem = false;
        }
        this.hasProblem = hasProblem;
    }

    public final void checkProblem() {
        if (!this.hasProblem) {
            return;
        }
        // The handler, in mode 1, cancels this job and sends any failure message to messageState.
        Job job = BuildersKt.launch(this.viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProblemCheckCoroutine(this, null, 0));
        job.invokeOnCompletion(new ErrorHandler(job, this));
    }

    public final void loadProblem(int index, boolean forceReload) {
        if (this.tokenRepository.getSession().getToken().length() == 0) {
            return;
        }
        // An earlier load is cancelled before a new one starts, so at most one load started here
        // runs at a time. An empty token leaves the current load untouched.
        Job previousJob = this.loadJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        this.loadJob = BuildersKt.launch(this.viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProblemLoadCoroutine(this, index, forceReload, null));
    }

    /** Errors of the problem-device check. */
    public final StateEvent getProblemDeviceError() {
        return this.messageState;
    }

    /** Errors of the screenshot upload. */
    public final StateEvent getScreenshotError() {
        return this.errorState;
    }

    /** The device API the screenshot upload goes through (CoroutineBlock case 22): the repository. */
    public final AdvertisingRemoteSource getApi() {
        return this.repository;
    }

    public final void initialize() {
        checkProblem();
    }

    public final void updateVolume(int volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
        SoundInfoKt.sendSoundInfo(this, volume, muted);
    }

    // MainActivity's network monitor tells the model; networkState turns true only when the
    // network comes back after a loss (the activity then re-initialises).
    @Override
    public final void onNetworkAvailable() {
        if (Boolean.FALSE.equals(this.networkState.getValue())) {
            this.networkState.setValue(true);
        }
    }

    @Override
    public final void onNetworkLost() {
        this.networkState.setValue(false);
    }
}
