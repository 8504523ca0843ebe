package app.asset;

/**
 * What shows a loader's progress; it is refreshed when a load it waits for is done.
 */
public interface Border {
    void refresh();
}
