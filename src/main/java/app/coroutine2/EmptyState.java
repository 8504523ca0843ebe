/*
 * Job state without a job: isActive returns the constructor flag and getJob returns null.
 */
package app.coroutine2;

import kotlinx.coroutines.Job;

public final class EmptyState implements JobState {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final Job getJob() {
        return null;
    }

    @Override
    public final String toString() {
        // Prints Empty{Active} or Empty{New}.
        return "Empty{" + (this.active ? "Active" : "New") + '}';
    }
}
