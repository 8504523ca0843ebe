package app.tasks;

/**
 * An option change that runs when its marker is picked.
 */
public interface PryData {

	void run();
}
