package app.menu2;

/**
 * The node a menu container takes its model from; {@code createOwner()} hands it to the container
 * that renders it.
 */
public interface ModelSource extends widget.EventBus {
}
