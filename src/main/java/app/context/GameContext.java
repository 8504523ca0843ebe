package app.context;

import app.boot.StateHost;
import app.core.AppContext;
import app.quest.session.QuestCollection;

/**
 * The parts of the running game that screens and players reach through GameRegistry.context:
 * the network manager, the game settings, the campaign's quests and the game's states.
 */
public abstract class GameContext extends AppContext {
    /** The network manager of the game. */
    public Object contextProvider;
    /** The game settings. */
    public Object settingsProvider;
    /** The quests of the campaign being played. */
    public QuestCollection host;
    /** The states (screens) of the game. */
    public StateHost states;
}
