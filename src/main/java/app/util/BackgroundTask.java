/*
 * Moves work off the main thread. execute calls onPreExecute on the caller's thread, queues
 * doInBackground and hands its result to onPostExecute through a main-looper handler, and status
 * follows these stages.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * doInBackground runs on one background thread, tasks in start order; onPostExecute on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    public enum Status { PENDING, RUNNING, FINISHED }

    /**
     * All tasks share this executor, so a task that blocks in doInBackground holds up every task
     * started after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private volatile Status status = Status.PENDING;

    public void onPreExecute() {
    }

    public abstract Result doInBackground(Params... params);

    public void onProgressUpdate(Progress... values) {
    }

    public void onPostExecute(Result result) {
    }

    public final Status getStatus() {
        return status;
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        status = Status.RUNNING;
        onPreExecute();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Result result = doInBackground(params);
            main.post(() -> {
                onPostExecute(result);
                // Set only after onPostExecute returns, so getStatus still reads RUNNING inside
                // onPostExecute.
                status = Status.FINISHED;
            });
        });
        return this;
    }
}
