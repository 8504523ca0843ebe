package app.coroutine2;

import kotlinx.coroutines.Job;

/**
 * The state of a job that has not completed yet: whether it is active, and the job it belongs to
 * when there is one.
 */
public interface JobState {

	boolean isActive();

	Job getJob();
}
