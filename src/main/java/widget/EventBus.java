package widget;

import app.graphics.Batch;

/**
 * The owner node of a container: the container registers with it and it draws beneath the
 * container's content.
 */
public interface EventBus {
    /**
     * Registers the container that this node now belongs to; null detaches the previous one.
     */
    void attach(final Widget widget);

    void render(final Batch batch);
}
