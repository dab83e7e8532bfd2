/*
 * Base for scheduled work that holds the submission time and whether the task blocks, both as
 * mutable fields.
 */
package app.dispatch;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public boolean blocking;

    public SchedulerTask(long submissionTime, boolean blocking) {
        this.submissionTime = submissionTime;
        this.blocking = blocking;
    }
}
