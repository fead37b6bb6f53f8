// Stand-in for androidx.work.WorkInfo.State under its obfuscated name b.c0.r.
package b.c0;

public enum r {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED
}
