package game.mission;

import app.async.Callback;
import app.asset.LoadListener;
import app.async.LoadObserver;
import app.boot.StateSaga;
import game.Scenario;
import game.persistence.SharedState;

/**
 * Makes the loader of a match of its mission for the play state. The match starts the way a saga
 * starts one (StateSaga.startRequest): the mission's map is opened from its pack and its effects
 * are loaded, and the mission is played as a local session whose file lies where the shared state
 * keeps the mission's state.
 */
public final class MissionFactory {
	public final Mission mission;

	public MissionFactory(Mission mission) {
		this.mission = mission;
	}

	/**
	 * The loader of a match of the mission on scenario (a fresh copy of the mission's own, or the
	 * one read back from the match's save), which becomes the mission's scenario when the load
	 * starts. The flag is not used by a local mission match.
	 */
	public LoadListener create(final Scenario scenario, final boolean flag) {
		final Mission mission = this.mission;
		return new LoadListener() {
			@Override
			public void load(final LoadObserver observer) {
				mission.type = scenario;
				StateSaga.startRequest(new Callback<Object>() {
					@Override
					public void onSuccess(Object loaded) {
						observer.onSuccess(loaded);
					}

					@Override
					public void onFailure(Exception error) {
						observer.onError(error);
					}

					@Override
					public void onError(Exception error) {
						observer.onError(error);
					}

					@Override
					public void onProgress(float progress) {
						observer.onProgress(progress);
					}
				}, mission, SharedState.getInstance().getPathFor(mission.state));
			}
		};
	}
}
