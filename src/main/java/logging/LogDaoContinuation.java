/*
 * Carries suspended state for LogSink.flush: a LogDao, the last result and a label.
 */
package logging;

import com.pelmenix.common.utils.logging.LogDao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LogDaoContinuation extends ContinuationImpl {
    public LogDao dao;

    public Object result;

    public int state;
    public int label;

    public LogDaoContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then re-enters flush with this object, whose result now holds
        // the resumed value.
        this.state |= Integer.MIN_VALUE;
        return LogSink.flush(null, this);
    }
}
