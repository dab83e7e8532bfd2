/*
 * Sends every task to the scheduler of DefaultDispatcher.defaultInstance and ignores the context,
 * so this work and default work share one pool. limitedParallelism returns this instance for any
 * limit at or above the maximum pool size.
 */
package app.dispatch;

import context.ExecutionContext;

import internal.NamedDispatcher;
import internal.SystemConfig;

import runtime.DeleteRequest;

public final class IoFallbackDispatcher extends DeleteRequest {
    public static final IoFallbackDispatcher ioInstance = new IoFallbackDispatcher();

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        DefaultDispatcher.defaultInstance.scheduler.dispatch(runnable, true, false);
    }

    @Override
    public final DeleteRequest limitedParallelism(int parallelism, String name) {
        boolean withinMaxPool = true;
        SystemConfig.checkParallelism(parallelism);
        // Unlike the default dispatcher, the cutoff here is maxPoolSize: with it at 64, a limit of
        // 64 keeps this instance and 32 goes to the base class.
        if (parallelism < SessionHandler.maxPoolSize) {
            withinMaxPool = false;
        }
        if (withinMaxPool) {
            return name != null ? new NamedDispatcher(this, name) : this;
        }
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
