package app.actors;

import research.model.Focus;

/**
 * Definition of an effect: its name and description, which default to its focus's when missing.
 */
public final class EffectDef {

	public String name;
	public String description;
	/** The focus the effect belongs to, or null. */
	public Focus focus;

	public EffectDef(String name, String description, Focus focus) {
		this.name = name;
		this.description = description;
		this.focus = focus;
	}
}
