/*
 * Adapts a plain Runnable into a SchedulerTask that carries its submission time and blocking flag;
 * run just calls the wrapped block.
 */
package app.dispatch;

import runtime.WithContextKt;

public final class RunnableTask extends SchedulerTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, boolean blocking) {
        super(submissionTime, blocking);
        this.block = block;
    }

    @Override
    public final void run() {
        this.block.run();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.block;
        // Renders as the simple class name, identity hex, submission time and mode, e.g.
        // Task[Job@1a2b, 1000, Non-blocking].
        return sb.append(runnable.getClass().getSimpleName()).append('@').append(WithContextKt.identityHex(runnable))
                .append(", ").append(this.submissionTime).append(", ")
                .append(this.blocking ? "Blocking" : "Non-blocking").append(']').toString();
    }
}
