package app.menu2;

/**
 * The node that owns a dialog's view; {@code createOwner()} hands it to the container that renders
 * it.
 */
public interface ViewOwner extends widget.EventBus {
}
