package tasks;

import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.tasks2.ActionTask;
import game.mission.World;

/**
 * What a game creation page needs to go on once the player has confirmed it: the handler that
 * asked for the game and the world, task, name, player count, comment, competition and game
 * settings it was asked with.
 */
public final class GameStartCallback {
    public final Object handler;
    public final World world;
    public final ActionTask task;
    public final String name;
    public final int count;
    public final String comment;
    public final CompetitionSpec spec;
    public final GameConfig config;

    public GameStartCallback(Object handler, World world, ActionTask task, String name, int count, String comment,
            CompetitionSpec spec, GameConfig config) {
        this.handler = handler;
        this.world = world;
        this.task = task;
        this.name = name;
        this.count = count;
        this.comment = comment;
        this.spec = spec;
        this.config = config;
    }
}
