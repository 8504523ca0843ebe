package defs;

/**
 * State of a piece's current task: the id of the piece it targets (0 for none).
 */
public final class TaskState {
    public long targetId;
}
