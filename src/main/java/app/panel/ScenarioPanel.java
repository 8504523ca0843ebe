package app.panel;

import app.model4.LinearLayout;
import app.net.Mode;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import game.Scenario;

/**
 * The scenario part of a game setup: the unit types that the scenario plays with, one row each,
 * for the mode that it is played in. The setup refreshes it when a setting changes.
 */
public final class ScenarioPanel {
	/** The rows of the panel; rebuilt by refresh. */
	public final LinearLayout content = GameBase.verticalBox(4);
	/** The scenario shown; null before the first refresh. */
	public Scenario scenario;
	/** The mode the scenario is shown for. */
	public Mode mode;

	/**
	 * Shows the scenario for the mode in place of what the panel showed before.
	 */
	public static void refresh(ScenarioPanel panel, Scenario scenario, Mode mode) {
		panel.scenario = scenario;
		panel.mode = mode;
		panel.content.removeAllChildren();
		int count = scenario.getModelCount();
		for (int i = 0; i < count; i++) {
			panel.content.addChild(new TextLabel(String.valueOf(scenario.getModel(i).getName())), false);
		}
	}
}
