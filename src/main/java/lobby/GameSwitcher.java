package lobby;

/**
 * Shows the next game of a schedule.
 */
public interface GameSwitcher {
    void showNextGame();
}
