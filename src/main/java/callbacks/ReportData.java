package callbacks;

/**
 * What a sent report needs once the server has it: the screen that the report was written on.
 */
public final class ReportData {
	public final Object screen;

	public ReportData(Object screen) {
		this.screen = screen;
	}
}
