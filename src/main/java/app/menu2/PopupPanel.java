package app.menu2;

import app.layout.HeaderSection;
import app.layout2.HorizontalAlign;
import app.layout2.VerticalAlign;
import widget.Element;

/**
 * A popup in the skin's popup style that holds one content element and can be closed by the
 * callback that handles its choice.
 */
public class PopupPanel extends DropdownMenu {
    /**
     * Optional. When set, the content is pinned to this side of the screen instead of being
     * centred on the pointer; offsetX then moves it right (negative: left).
     */
    public HorizontalAlign horizontalAlign;
    /** Optional. When set, the content is pinned to this edge; offsetY then moves it down. */
    public VerticalAlign verticalAlign;
    public int offsetX;
    public int offsetY;
    /**
     * The element that the popup opens beside; null when it is pinned by the aligns above or
     * centred on the pointer.
     */
    public Element anchor;

    public final void setAnchor(Element anchor) {
        this.anchor = anchor;
    }

    public PopupPanel(HeaderSection style, Element content) {
        super(style, content);
    }

    public final void setContent(Element content) {
        setContentView(content);
    }

    /**
     * Left edge of content of the given width pinned in a screen of the given width, e.g. RIGHT
     * with offsetX -12 puts it 12 pixels in from the right edge.
     */
    public final int alignX(int screenWidth, int width) {
        switch (horizontalAlign) {
            case LEFT: return offsetX;
            case CENTER: return (screenWidth - width) / 2 + offsetX;
            default: return screenWidth - width + offsetX;
        }
    }

    /** Top edge of content of the given height pinned in a screen of the given height. */
    public final int alignY(int screenHeight, int height) {
        switch (verticalAlign) {
            case TOP: return offsetY;
            case MIDDLE: return (screenHeight - height) / 2 + offsetY;
            default: return screenHeight - height + offsetY;
        }
    }

    /**
     * Takes the popup off the screen, as a touch outside of it does.
     */
    public void close() {
        runAnimations();
    }
}
