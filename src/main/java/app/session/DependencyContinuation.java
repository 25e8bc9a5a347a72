/*
 * Holds the suspended state of DependencyOwner's resume coroutine: the L$ fields keep locals
 * between suspension points, label tracks the step, and result holds the resumed value.
 */
package app.session;

import java.util.Iterator;
import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import vi.c_2;

public final class DependencyContinuation extends ContinuationImpl {
    public Map L$0;
    public Iterator L$1;
    public SubscriberKey L$2;
    public c_2 L$3;
    public Map L$4;
    public Object L$5;
    public int label;
    public Object result;
    public final DependencyOwner this$0;

    public DependencyContinuation(DependencyOwner dependencyOwner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = dependencyOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, then passes this same object back to resume, so the saved L$
        // fields carry on.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resume(this);
    }
}
