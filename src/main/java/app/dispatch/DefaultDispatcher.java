/*
 * Provides one shared dispatcher whose static initializer builds a Scheduler from the pool
 * settings in SessionHandler. Dispatching is inherited from PoolDispatcher, which forwards each
 * task to that scheduler. Closing always throws, and limitedParallelism returns this instance for
 * any limit not below the core pool size.
 */
package app.dispatch;

import internal.NamedDispatcher;
import internal.SystemConfig;

import runtime.DeleteRequest;

public final class DefaultDispatcher extends PoolDispatcher {
    public static final DefaultDispatcher defaultInstance;

    static {
        int corePoolSize = SessionHandler.corePoolSize;
        int maxPoolSize = SessionHandler.maxPoolSize;
        long keepAlive = SessionHandler.keepAlive;
        String schedulerName = SessionHandler.schedulerName;
        DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
        // The scheduler is assigned before the instance is published to defaultInstance, so any
        // reader of that field gets a dispatcher that already has one.
        defaultDispatcher.scheduler = new Scheduler(corePoolSize, maxPoolSize, keepAlive, schedulerName);
        defaultInstance = defaultDispatcher;
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final DeleteRequest limitedParallelism(int parallelism, String name) {
        boolean withinCorePool = true;
        // Invalid values are rejected here, before either branch can return.
        SystemConfig.checkParallelism(parallelism);
        // With corePoolSize 8, a parallelism of 8 or 12 keeps this dispatcher, while 4 goes to the
        // base class.
        if (parallelism < SessionHandler.corePoolSize) {
            withinCorePool = false;
        }
        // With corePoolSize at most parallelism, this dispatcher itself is returned, wrapped in
        // NamedDispatcher only when a name is given. Otherwise the base class builds the limited
        // view.
        if (withinCorePool) {
            return name != null ? new NamedDispatcher(this, name) : this;
        }
        return super.limitedParallelism(parallelism, name);
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
