package app.avatar2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the item selected on an avatar screen; a clear action sets the selection back to null.
 */
public final class AgentInfo {

    /**
     * The selected item, or null when nothing is selected.
     */
    public final AtomicReference<Object> selection = new AtomicReference<>();
}
