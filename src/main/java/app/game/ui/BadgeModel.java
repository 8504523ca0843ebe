/*
 * Holds the state of one badge (label, selected and active flags, start time and listener) and
 * builds a PopularBadgeScreen over itself with an empty title layout and the given slot grid.
 * drawTo places that screen at the requested position.
 */
package app.game.ui;

import app.animation.ScaleEffect;
import app.calendar.ComponentFactory;
import app.comic.GameActions;
import app.effects.EmptyNode;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout.PanelLayout;
import app.layout.TitleView;
import app.skin.AbstractStyleParser;
import app.ui10.SlotGrid;
import icons.IconLinkResolver;
import icons.ViewBase;
import timeline.Timeline;
import widget.Widget;

public final class BadgeModel extends ViewBase {
    public static final ComponentFactory POOL = new ComponentFactory(16);
    public GameActions listener;
    public boolean selected;
    public boolean active;
    public String label;
    /**
     * Long.MAX_VALUE until the screen's activate stamps the real time, so the screen's expiry
     * check (startTime below now minus 5500) stays false before then.
     */
    public long startTime = Long.MAX_VALUE;
    public final PopularBadgeScreen screen;

    public BadgeModel(IconLinkResolver context, SlotGrid slotGrid) {
        super(context);
        Object titleType = TitleView.TYPE;
        ScaleEffect transition = AbstractStyleParser.linearTransition;
        var timeline = Timeline.EMPTY;
        var emptyNode = EmptyNode.INSTANCE;
        // Both timelines are empty, the insets and size are zero and both nodes are the empty
        // node, so the title layout adds no spacing or animation.
        PanelLayout panelLayout = new PanelLayout(timeline, timeline, emptyNode, Insets.of(0, 0, 0, 0), Size.of(0, 0),
                Size.EMPTY, emptyNode);
        TitleView titleView = new TitleView(panelLayout);
        this.screen = new PopularBadgeScreen(this, titleView, slotGrid);
    }

    @Override
    public final void drawTo(Widget target, int x, int y) {
        target.placeChild(screen, x, y);
    }
}
