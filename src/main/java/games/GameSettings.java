package games;

import app.account.UserId;
import app.film.Picture;
import app.modpack.PackLocator;
import app.timecontrol.ClockSettings;
import app.version.ReleaseInfo;
import game2.AiDifficulty;

/**
 * Settings of a listed game: how many play in each game, in teams or alone, how turns run, and
 * what the lobby shows about it.
 */
public final class GameSettings {

    public int playersPerGame;

    /** Team size; null when everyone plays alone. */
    public Long teams;

    public ClockSettings turns;

    /** Translation key of the description. */
    public String description;

    public Picture picture;

    public UserId creator;

    /** Locked settings can't be changed by the creator any more. */
    public boolean locked;

    /** The map played, its translation key and the scenario key on it; null when none. */
    public PackLocator mapId;
    public String mapName;
    public String scenario;

    /** Strength of the AI players; null when the game has none. */
    public AiDifficulty difficulty;

    /** Engine release the game runs on; null when not fixed. */
    public ReleaseInfo engine;

    /** Who may change the game as root; see the setup screen. */
    public final GameSettingsAdminSettings adminSettings = new GameSettingsAdminSettings();

    public final GameSettingsMode mode = new GameSettingsMode();
    public final GameSettingsOptions options = new GameSettingsOptions();
    public GameSettingsAccess access = GameSettingsAccess.PRIVATE;

    /** Translation key of the game's title; null for the default title. */
    public String title;

    /** Translation key of the title of the game with the given key: its own title, else a numbered one. */
    public String titleFor(Object key) {
        return title != null ? title : "Game #" + key;
    }
}
