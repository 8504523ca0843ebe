package tasks;

/**
 * Work that the holder starts by calling execute.
 */
public interface Task {
    void execute();
}
