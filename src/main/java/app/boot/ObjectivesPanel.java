package app.boot;

/**
 * The panel of the match's objectives: it holds whether they are to be shown, which the HUD's
 * objectives overlay follows (HudUpdater).
 */
public final class ObjectivesPanel {

	/** The objectives of the match as the HUD reads them. */
	public static final class Objectives {
		/** Whether the objectives overlay shows. */
		public boolean shown;
	}

	public final Objectives objectives = new Objectives();

	public Objectives getObjectives() {
		return objectives;
	}
}
