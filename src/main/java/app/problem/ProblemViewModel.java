package app.problem;

import android.content.SharedPreferences;

import androidx.room.AppPreferences;

import base.BaseViewModel;

import contextutil.CoroutineContexts;

import coroutinecontext.CoroutineContext;

import coroutines.CoroutineJob;
import coroutines.Coroutines;
import coroutines.Dispatchers;
import coroutines.Job;

import data.ProblemRepository;

import scheduling.DefaultIoScheduler;
import scheduling.DefaultScheduler;

import scopes.ContextScope;

import session.ProblemArgs;

import state.ProblemCache;
import state.StateEvent;

public final class ProblemViewModel extends BaseViewModel {
    public final ProblemCache cache;
    public final StateEvent durationState;
    public final StateEvent errorState;
    public final boolean hasProblem;
    public CoroutineJob loadJob;
    public final ProblemArgs problemArgs;
    public final ProblemRepository repository;
    public int retryCount;
    public final ContextScope scope;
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
        CoroutineContext baseContext = CoroutineContexts.plus(Coroutines.supervisorJob(), this.exceptionHandler);
        DefaultScheduler defaultDispatcher = Dispatchers.Default;
        this.scope = Coroutines.coroutineScope(baseContext.plus(DefaultIoScheduler.INSTANCE));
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
        CoroutineJob job = Coroutines.launch(this.viewModelScope, null, null, new ProblemCheckCoroutine(this, null, 0), 3);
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
        this.loadJob = Coroutines.launch(this.viewModelScope, null, null, new ProblemLoadCoroutine(this, index, forceReload, null), 3);
    }
}
