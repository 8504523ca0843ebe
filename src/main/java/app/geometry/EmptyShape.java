package app.geometry;

/**
 * Shape without geometry; both of its meshes are {@link SimplePath#EMPTY}.
 */
public final class EmptyShape extends Polygon {
    /**
     * Capacity only sizes the point list; neither mesh depends on it.
     */
    public EmptyShape(final int capacity) {
        super(capacity);
    }

    @Override
    public final SimplePath getSegments() {
        return SimplePath.EMPTY;
    }

    @Override
    public final SimplePath getBoundsSegments() {
        return SimplePath.EMPTY;
    }
}
