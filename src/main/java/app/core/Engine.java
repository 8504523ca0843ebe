package app.core;

/**
 * What a view host edits its content through; a host without one ignores layer changes.
 */
public interface Engine {

    /**
     * Selects the layer that further edits apply to.
     */
    void setLayer(int layer);
}
