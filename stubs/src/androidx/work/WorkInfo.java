// Stand-in for androidx.work.WorkInfo's State.
package androidx.work;

public class WorkInfo {
    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
    }
}
