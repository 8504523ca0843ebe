package app.calendar;

/**
 * The description of a scheduled event as its row holds it (ScheduleInfoPage.descriptionLabel):
 * the objective's description text, set each time the row is filled.
 */
public final class DescriptionLabel {
	/** The description shown for the row's event; null when the event has none. */
	public String value;

	public final void setValue(String value) {
		this.value = value;
	}
}
