package app.dashboard;

import app.crash.LairQuery;
import app.network.NetworkManager;
import app.tasks.Job;
import app.tasks.JobContext;

/**
 * Job that asks the lair service of the given network manager for its rooms, with no filter
 * (stage, time classes and user all null); the job context gets the room registry.
 */
public final class ReportAction extends Job {
    public final NetworkManager report;

    @Override
    public final void run(JobContext context) {
        NetworkManager telemetry = this.report;
        LairQuery.run(context, telemetry.telemetry, null, null, null, null);
    }

    public ReportAction(NetworkManager telemetry) {
        this.report = telemetry;
    }
}
