package app.clients;

/**
 * A screen of the client that a menu entry brings up; show puts it on the display.
 */
public interface ClientScreen {

	void show();
}
