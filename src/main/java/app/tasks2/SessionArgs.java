/*
 * Immutable holder that groups a dispatcher, world, launch context, two strings, an index, a
 * competition spec and a game config so they travel as one object. The constructor stores each
 * argument as given, with no null or range checks.
 */
package app.tasks2;

import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.editor2.Dispatcher;
import game.mission.World;

public final class SessionArgs {
    public final Dispatcher screen;
    public final World resources;
    public final LaunchContext context;
    public final String name;
    public final int index;
    public final String label;
    public final CompetitionSpec rules;
    public final GameConfig options;

    public SessionArgs(Dispatcher screen, World resources, LaunchContext context, String name, int index, String label, CompetitionSpec rules, GameConfig options) {
        this.screen = screen;
        this.resources = resources;
        this.context = context;
        this.name = name;
        this.index = index;
        this.label = label;
        this.rules = rules;
        this.options = options;
    }
}
