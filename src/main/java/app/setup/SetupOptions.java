package app.setup;

import app.ui8.SimpleToggle;
import app.widget.Selector;

/**
 * The options of a game's setup as the setup screen's options panel shows them: whether the turn
 * timer is a custom one, whether the AI plays the factions nobody plays, and the rule set (an
 * index into Rulesets.ALL).
 */
public final class SetupOptions {

	public final SimpleToggle customTimer;
	public final SimpleToggle aiToggle;
	public final Selector rulesetBox;

	public SetupOptions(SimpleToggle customTimer, SimpleToggle aiToggle, Selector rulesetBox) {
		this.customTimer = customTimer;
		this.aiToggle = aiToggle;
		this.rulesetBox = rulesetBox;
	}

	/** Shows the given options in this panel. */
	public void apply(SetupOptions options) {
		this.customTimer.checked = options.customTimer.checked;
		this.aiToggle.checked = options.aiToggle.checked;
		this.rulesetBox.select(options.rulesetBox.value);
	}
}
