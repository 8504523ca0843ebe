package app.avatar2;

/**
 * Waits on the maker editor for a part to be added: while one is set, each part's row ends with
 * an add button.
 */
public interface AddPartListener {
}
