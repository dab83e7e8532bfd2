/*
 * Acts as both a dispatcher and a plain Executor. execute passes the task with an empty context to
 * dispatch, which forwards every task to parallelDispatcher, a view of IoFallbackDispatcher
 * limited to the configured parallelism. Closing always throws.
 */
package app.dispatch;

import context.EmptyContext;
import context.ExecutionContext;

import internal.SaveRequest;
import internal.SystemConfig;

import runtime.BaseDispatcher;
import runtime.DeleteRequest;

import java.util.concurrent.Executor;

public final class IoDispatcher extends BaseDispatcher implements Executor {
    public static final IoDispatcher ioDispatcherInstance = new IoDispatcher();

    /**
     * The default limit is the larger of 64 and SaveRequest.parallelism: 64 when that is 8, and
     * 128 when it is 128.
     */
    public static final DeleteRequest parallelDispatcher = IoFallbackDispatcher.ioInstance
            .limitedParallelism(SystemConfig.readInt("kotlinx.coroutines.io.parallelism", 64 >= SaveRequest.parallelism ? 64 : SaveRequest.parallelism, 0, 0, 12), null);

    @Override
    public final void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable command) {
        dispatch(EmptyContext.INSTANCE, command);
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        parallelDispatcher.dispatch(context, runnable);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
