// Stand-in for androidx.work.WorkContinuation: a chain of requests that WorkManager runs in order.
package androidx.work;

import java.util.ArrayList;
import java.util.List;

public class WorkContinuation {
    public final WorkManager workManager;
    public final List<OneTimeWorkRequest> requests = new ArrayList<>();

    WorkContinuation(WorkManager workManager, OneTimeWorkRequest first) {
        this.workManager = workManager;
        requests.add(first);
    }

    public void enqueue() {
        workManager.run(requests);
    }
}
