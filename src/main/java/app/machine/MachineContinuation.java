/*
 * Carries the state of a suspended Machine call. On resumption it stores the result, marks the
 * label and calls the machine's proceed with itself.
 */
package app.machine;

import continuation.BaseContinuation;

public final class MachineContinuation extends BaseContinuation {
    public int label;
    public Machine owner;
    public Object result;
    public final Machine machine;

    public MachineContinuation(Machine machine, BaseContinuation completion) {
        super(completion);
        this.machine = machine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state as resumed before re-entering the machine.
        this.label |= Integer.MIN_VALUE;
        return this.machine.proceed(this);
    }
}
