package app.model5;

import research.model.Idea;

/**
 * Rules of a model: the tech that unlocks it and how far it may mount.
 */
public final class ModelRules {
	public Idea tech;
	public boolean limitMountRange;
	/** Squared planar distance that a mount order may reach when limited. */
	public long maxMountDistSq;
}
