package app.run;

/**
 * Work that is run again whenever what it shows has to be brought up to date.
 */
public interface Runner {

	void refresh();
}
