package app.command;

/**
 * A command that a sync session executes on the game it holds (see SyncTask.execute); a child
 * session refuses it to users whose role does not allow it.
 */
public interface Command {
}
