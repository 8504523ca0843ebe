package app.config;

/**
 * The application as its host drives it: initialized once, updated once per frame, resumed after
 * a pause, asked to open links, and shut down at the end.
 */
public interface Clock {
	void initialize();

	void update();

	void resume();

	boolean handleLink(String uriString);

	void shutdown();
}
