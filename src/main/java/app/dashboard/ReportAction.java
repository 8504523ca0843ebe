package app.dashboard;

import app.crash.LairQuery;
import app.network.NetworkManager;
import app.tasks.Job;
import app.tasks.JobContext;

/**
 * Job that sends the telemetry of the given network manager as a report, leaving all other report
 * arguments null.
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
