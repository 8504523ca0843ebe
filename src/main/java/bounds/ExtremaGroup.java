package bounds;

import app.collect.OrderedStore;

import app.geometry.PathBase;

import app.pixel.Rect2;

/**
 * Bounds spanning all shapes held in the group.
 */
public final class ExtremaGroup extends Rect2 {
    public final OrderedStore items;

    public ExtremaGroup(final int initialCapacity) {
        this.items = new OrderedStore(initialCapacity);
    }

    @Override
    public final float getLeft() {
        // With no items this returns Float.MAX_VALUE.
        float min = Float.MAX_VALUE;
        for (int i = 0; i < items.order.size; i++) {
            // Each item must be a PathBase, or the cast throws ClassCastException.
            final Rect2 node = (PathBase) items.getValue(i);
            if (min > node.getLeft()) min = node.getLeft();
        }
        return min;
    }

    @Override
    public final float getRight() {
        // -Float.MAX_VALUE is the most negative finite float, so bounds that are all at or below
        // zero are reported as they are. With no items it is returned unchanged.
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < items.order.size; i++) {
            final Rect2 node = (PathBase) items.getValue(i);
            if (max < node.getRight()) max = node.getRight();
        }
        return max;
    }

    @Override
    public final float getTop() {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < items.order.size; i++) {
            final Rect2 node = (PathBase) items.getValue(i);
            if (min > node.getTop()) min = node.getTop();
        }
        return min;
    }

    @Override
    public final float getBottom() {
        // -Float.MAX_VALUE is the most negative finite float, so bottoms at or below zero are
        // reported.
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < items.order.size; i++) {
            final Rect2 node = (PathBase) items.getValue(i);
            if (max < node.getBottom()) max = node.getBottom();
        }
        return max;
    }
}
