/*
 * Completion handler for a coroutine Job. When the job finishes, it cancels that job and, if the
 * job ended with an exception, emits the exception's message to one of the view model's
 * StateEvents. The constructor's parameter order sets kind: (Job, ProblemViewModel) gives 1, as
 * checkProblem uses it, and (ProblemViewModel, Job) gives 0.
 */
package app.problem;

import kotlinx.coroutines.Job;

import logging.LogSink;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import kotlin.Unit;

/**
 * One class serves two completion callbacks, chosen by kind. 0 reports to errorState and 1
 * to messageState. Both cancel the job first.
 */
public final class ErrorHandler implements Function1 {
    public final int kind;
    public final Job job;
    public final ProblemViewModel viewModel;

    public ErrorHandler(Job job, ProblemViewModel viewModel) {
        this.kind = 1;
        this.job = job;
        this.viewModel = viewModel;
    }

    public ErrorHandler(ProblemViewModel viewModel, Job job) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.job = job;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Throwable th = (Throwable) obj;
        Unit unit = Unit.INSTANCE;
        ProblemViewModel viewModel = this.viewModel;
        switch (kind) {
            case 0:
                Objects.toString(th);
                LogSink.log(viewModel, "TTT");
                this.job.cancel(null);
                // A null Throwable means normal completion, so nothing is emitted. The message
                // itself may be null and is emitted as it is. Cancelling a job that has already
                // completed has no effect.
                if (th != null) {
                    viewModel.errorState.emit(th.getMessage());
                }
                return unit;
            default:
                this.job.cancel(null);
                if (th != null) {
                    viewModel.messageState.emit(th.getMessage());
                }
                return unit;
        }
    }
}
