/*
 * Wraps a Kotlin one-argument function as a lifecycle Observer, and each onChanged value goes
 * straight to the function. Equality and hash code are taken from the wrapped function through
 * FunctionAdapter, so two adapters around the same function count as the same observer.
 */
package app.player;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;

import observers.DelegateObserver;

import kotlin.Function;

public final class FunctionObserverAdapter implements Observer, FunctionAdapter {
    public final int classId;
    /**
     * For any non-zero classId this must be a DelegateObserver, or the casts below throw
     * ClassCastException.
     */
    public final Function1 delegate;

    public FunctionObserverAdapter(Function1 function1, int classId) {
        this.classId = classId;
        this.delegate = function1;
    }

    @Override // kotlin.jvm.internal.FunctionAdapter
    public final Function getFunctionDelegate() {
        switch (this.classId) {
            case 0:
                return this.delegate;
            default:
                return (DelegateObserver) this.delegate;
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.classId) {
            case 0:
                this.delegate.invoke(obj);
                return;
            default:
                ((DelegateObserver) this.delegate).invoke(obj);
                return;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.classId) {
            case 0:
                // Accepts only objects that are both an Observer and a FunctionAdapter, then
                // compares the wrapped functions, not the adapters themselves.
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.delegate.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            default:
                if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
                    return false;
                }
                DelegateObserver delegateObserver = (DelegateObserver) this.delegate;
                return delegateObserver.equals(((FunctionAdapter) obj).getFunctionDelegate());
        }
    }

    @Override
    public final int hashCode() {
        switch (this.classId) {
            case 0:
                // Matches equals: adapters with equal delegates return the same hash.
                return this.delegate.hashCode();
            default:
                return ((DelegateObserver) this.delegate).hashCode();
        }
    }
}
