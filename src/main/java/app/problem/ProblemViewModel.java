package app.problem;

import android.content.SharedPreferences;

import androidx.room.AppPreferences;

import base.BaseViewModel;

import kotlinx.coroutines.SupervisorKt;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import data.ProblemRepository;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import session.ProblemArgs;

import state.ProblemCache;
import state.StateEvent;

public final class ProblemViewModel extends BaseViewModel {
    public final ProblemCache cache;
    public final StateEvent durationState;
    public final StateEvent errorState;
    public final boolean hasProblem;
    public Job loadJob;
    public final ProblemArgs problemArgs;
    public final ProblemRepository repository;
    public int retryCount;
    public final CoroutineScope scope;
    public final StateEvent titleState;
    public final StateEvent messageState;

    public ProblemViewModel(ProblemRepository repository, ProblemCache cache, ProblemArgs problemArgs) {
        this.repository = repository;
        this.cache = cache;
        this.problemArgs = problemArgs;
        this.titleState = new StateEvent();
        this.durationState = new StateEvent();
        this.errorState = new StateEvent();
        this.messageState = new StateEvent();
        // A supervisor job keeps one failing child from cancelling its siblings. This scope runs
        // on the IO scheduler, while checkProblem and loadProblem launch in viewModelScope.
        CoroutineContext baseContext = SupervisorKt.SupervisorJob(null).plus(this.exceptionHandler);
        this.scope = CoroutineScopeKt.CoroutineScope(baseContext.plus(Dispatchers.getIO()));
        boolean hasProblem;
        // True only when the args carry an id and no problemName is saved; null preferences count
        // as no name. Fixed at construction, so a name saved later does not change it.
        if (problemArgs.info.id.length() > 0) {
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
        if (this.problemArgs.info.id.length() == 0) {
            return;
        }
        // An earlier load is cancelled before a new one starts, so at most one load started here
        // runs at a time. An empty id leaves the current load untouched.
        Job previousJob = this.loadJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        this.loadJob = BuildersKt.launch(this.viewModelScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProblemLoadCoroutine(this, index, forceReload, null));
    }
}
