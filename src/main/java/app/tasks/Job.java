package app.tasks;

/**
 * Work that runs with the context of the job runner that starts it.
 */
public abstract class Job {

    public abstract void run(JobContext context);
}
