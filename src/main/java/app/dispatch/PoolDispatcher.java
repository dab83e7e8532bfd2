/*
 * Base for dispatchers backed by a Scheduler: dispatch ignores the context and passes each command
 * to the scheduler field, which subclasses assign.
 */
package app.dispatch;

import context.ExecutionContext;

import runtime.BaseDispatcher;

public abstract class PoolDispatcher extends BaseDispatcher {
    public Scheduler scheduler;

    @Override
    public final void dispatch(ExecutionContext context, Runnable command) {
        Scheduler.dispatchWithDefaults(this.scheduler, command, false, 6);
    }
}
