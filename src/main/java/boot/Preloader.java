package boot;

import app.config.ConfigReport;
import goal.Goal;

/**
 * Gets what a goal needs ready before a task goes on with it. The goal's assets are loaded with
 * the game's own assets, so nothing is left to load here: the task runs on the app thread next.
 */
public final class Preloader {
	public final Goal goal;
	public final Object progress;
	public final Object listener;

	public Preloader(Goal goal, Object progress, Object listener) {
		this.goal = goal;
		this.progress = progress;
		this.listener = listener;
	}

	/** Runs the load job once the goal is ready; the listener (a load observer, or null) watches it. */
	public void then(app.asset.LoadListener task) {
		ConfigReport.getApp().setState(() -> task.load((app.async.LoadObserver) listener));
	}
}
