package app.comic;

/**
 * Told the name that the player entered, such as the name to save a game under.
 */
public interface NameListener {

    void onNameEntered(String name);
}
