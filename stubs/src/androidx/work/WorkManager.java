// Stand-in for androidx.work.WorkManager: runs enqueued workers one after another on a background
// thread, in the application's context. lastResults holds the result of each finished run.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkManager {
    private static WorkManager instance;
    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final List<ListenableWorker.Result> lastResults = Collections.synchronizedList(new ArrayList<ListenableWorker.Result>());

    private WorkManager(Context context) {
        this.context = context;
    }

    /** Like the library's, the no-argument form uses the application it was initialized in. */
    public static synchronized WorkManager getInstance() {
        Context app = ActivityThread.currentApplication();
        if (app == null) throw new IllegalStateException("WorkManager is not initialized properly.");
        if (instance == null || instance.context != app) instance = new WorkManager(app);
        return instance;
    }

    public WorkContinuation beginWith(OneTimeWorkRequest request) {
        return new WorkContinuation(this, request);
    }

    /**
     * Work runs in memory only, with no constraints, retries or persistence across process death.
     */
    void run(final List<OneTimeWorkRequest> requests) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (OneTimeWorkRequest request : requests) {
                    try {
                        ListenableWorker worker = request.workerClass
                                .getConstructor(Context.class, WorkerParameters.class)
                                .newInstance(context, new WorkerParameters(request.id));
                        // Only Worker subclasses run here; any other ListenableWorker fails the
                        // cast and is recorded as a failure, where the library would call
                        // startWork.
                        ListenableWorker.Result result = ((Worker) worker).doWork();
                        lastResults.add(result);
                        if (!"SUCCESS".equals(result.outcome)) return;
                    } catch (Exception e) {
                        lastResults.add(ListenableWorker.Result.failure());
                        return;
                    }
                }
            }
        });
    }
}
