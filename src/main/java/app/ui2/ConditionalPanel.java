/*
 * An overlay group that draws a header bar ending at its left edge. On each update it shows its
 * main panel only while a settings flag and the session's ready state both hold.
 */
package app.ui2;

import app.daemon.ComponentProvider;
import app.effects.Box;
import app.graphics.Batch;
import app.graphics.Clock;
import app.model4.OverlayLayout;
import app.ui.MainPanel;
import app.network.NetworkManager;
import app.client.GameSettings;
import app.ui.state.Visibility;
import widget.Widget;

public final class ConditionalPanel extends OverlayLayout {
    public final HomeScreen owner;
    public final MainPanel panel;
    public final Box headerBar;

    public ConditionalPanel(HomeScreen owner, Widget[] children, MainPanel panel, Box headerBar) {
        // Capacity is kept at least 1 even when no children are passed.
        super(Math.max(children.length, 1));
        // The children are stacked over each other, as an overlay's are.
        for (Widget child : children) {
            appendChild((widget.Element) child);
        }
        this.owner = owner;
        this.panel = panel;
        this.headerBar = headerBar;
    }

    @Override
    public final void render(Batch batch) {
        int x = this.left;
        Box bar = this.headerBar;
        int barWidth = bar.width;
        // The bar is drawn ending at this group's x coordinate.
        bar.drawRegion(batch, x - barWidth, 0, barWidth, bar.height);
        super.render(batch);
    }

    @Override
    public final void update(Clock clock) {
        ComponentProvider provider = this.owner.viewTheme;
        MainPanel view = this.panel;
        // Every condition must hold, including a non-null provider; otherwise the panel is made
        // INVISIBLE_GONE. Visibility is set before super.update, so children update with the new
        // state in the same frame.
        if (provider != null && ((GameSettings) provider.settingsProvider).cameraNub && ((NetworkManager) provider.contextProvider).session.ready) {
            view.setVisibility(Visibility.VISIBLE);
        } else {
            view.setVisibility(Visibility.INVISIBLE_GONE);
        }

        super.update(clock);
    }
}
