package app.listing;

import app.config.ConfigReport;
import app.games.SoftwareItemView;
import app.gui.column.ComponentWrapper;
import app.release.SoftwareInfo;
import app.system.Market;
import app.ui8.StateListenerAdapter;
import widget.Element;

/**
 * One game of the catalog as a row of the games list: its title above its summary. A click on the
 * row's button runs the callback, which opens the game's link for this platform unless another
 * callback is set.
 */
public final class SoftwareEntry extends ComponentWrapper {
    public final SoftwareInfo info;
    /** The row that is shown: a SoftwareItemView. */
    public final Element view;
    /** What a click runs; it is read at click time, so it may be replaced after construction. */
    public StateListenerAdapter callback;

    public SoftwareEntry(SoftwareInfo info) {
        this(info, new SoftwareItemView());
    }

    private SoftwareEntry(SoftwareInfo info, SoftwareItemView itemView) {
        super(itemView);
        this.info = info;
        this.view = itemView;
        itemView.title.setText(info.displayName);
        itemView.description.setText(info.summary);
        this.callback = new StateListenerAdapter() {
            @Override
            public void onToggleOff() {
                Market platform = ConfigReport.getApp().loader.market;
                // Nothing opens when the game has no link for this platform.
                if (info.findEntry(platform) != null) {
                    ConfigReport.getApp().openUrl(info.findEntry(platform).resolveName());
                }
            }
        };
        itemView.button.setStateListener(new StateListenerAdapter() {
            @Override
            public void onToggleOff() {
                StateListenerAdapter current = SoftwareEntry.this.callback;
                if (current != null) {
                    current.onToggleOff();
                }
            }
        });
    }
}
