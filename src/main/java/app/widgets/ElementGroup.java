package app.widgets;

import app.comic.FrameContext;
import app.graphics.Batch;
import app.graphics.Clock;
import app.model4.OverlayLayout;
import app.ui.state.Visibility;
import widget.Element;

/**
 * Elements layered over one another in the group's whole area, drawn in the order they were added
 * so that later ones sit on top, over an optional background colour. Subclasses hook in through
 * draw, update and setVisible.
 */
public class ElementGroup extends OverlayLayout {
    /**
     * Colour the group's area is filled with before its elements draw; 0 leaves it clear.
     */
    public final int background;

    public ElementGroup(Element[] elements) {
        super(elements.length);
        this.background = 0;
        for (Element element : elements) {
            this.appendChild(element);
        }
    }

    public ElementGroup(int capacity, int background) {
        super(capacity);
        this.background = background;
    }

    /**
     * Adds the element on top of those already in the group.
     */
    public final void add(Element element) {
        this.appendChild(element);
    }

    /**
     * Shows the group, or hides it so that it takes no space.
     */
    public void setVisible(boolean visible) {
        this.setVisibility(visible ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
    }

    /**
     * Screen x of the given point in the group's own coordinates.
     */
    public final int absoluteX(int x, int y) {
        return this.computeAbsoluteX(x, y);
    }

    /**
     * Screen y of the given point in the group's own coordinates.
     */
    public final int absoluteY(int x, int y) {
        return this.computeAbsoluteY(x, y);
    }

    /**
     * Drawing goes through draw, so subclasses can draw over the elements there.
     */
    @Override
    public void render(Batch batch) {
        this.draw(batch);
    }

    /**
     * Draws the background and then every element, the last added on top.
     */
    public void draw(Batch batch) {
        this.drawGroup(batch);
    }

    private void drawGroup(Batch batch) {
        if (this.background != 0) {
            batch.fillRect(0.0F, 0.0F, this.width, this.height, this.background);
        }
        super.render(batch);
    }

    /**
     * A frame clock that carries a frame context goes through update(FrameContext), so subclasses
     * see every frame there.
     */
    @Override
    public void update(Clock clock) {
        if (clock instanceof FrameContext) {
            this.update((FrameContext) clock);
        } else {
            super.update(clock);
        }
    }

    /**
     * Runs one frame for every active element.
     */
    public void update(FrameContext context) {
        super.update((Clock) context);
    }
}
