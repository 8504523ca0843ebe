package app.tasks;

import app.async.Completion;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

/**
 * Runs {@link Job}s off the render thread, each with a {@link JobContext} that hands its outcome
 * to a callback, and fails a job that gives no outcome in time.
 */
public final class JobScheduler {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "job-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private JobScheduler() {
    }

    /**
     * Starts the job; the callback gets its result or failure. When the job has given neither
     * after timeoutMillis (looked at every pollMillis), the callback gets a TimeoutException and
     * a later outcome is dropped.
     */
    public static void schedule(final Job job, Completion callback, final long timeoutMillis, final long pollMillis) {
        final JobContext context = new JobContext(callback);
        WORKERS.execute(() -> {
            try {
                job.run(context);
            } catch (Exception e) {
                context.onFailure(e);
                return;
            }
            long deadline = System.currentTimeMillis() + timeoutMillis;
            try {
                while (!context.isDone()) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0L) {
                        context.onFailure(new TimeoutException("No answer after " + timeoutMillis + " ms."));
                        return;
                    }
                    Thread.sleep(Math.max(1L, Math.min(pollMillis, left)));
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                context.onFailure(e);
            }
        });
    }
}
