package app.build;

import app.model5.Model;

/**
 * A building that a region plan asks for: the model to build. Where it goes is planned beside it
 * (the plan's sites and rotations).
 */
public final class BuildRequest {
	public final Model model;

	public BuildRequest(Model model) {
		this.model = model;
	}

	public Model model() {
		return model;
	}
}
