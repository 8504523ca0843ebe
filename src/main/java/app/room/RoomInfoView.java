/*
 * Holds the widgets of a room info panel. StatsCallback writes the play count and chat user count
 * into playCountLabel and chatUserLabel, and getTarget exposes titleLabel. No field is assigned in
 * this class.
 */
package app.room;

import app.callback4.CallbackHandler;
import app.review.PresenterFactory;
import app.ui.OverlayPanel;
import app.ui8.TextLabel;
import icons.ViewBase;
import media.discovery.RoomController;
import widget.Element;

public final class RoomInfoView extends ViewBase {
    public CallbackHandler listener;
    public static final PresenterFactory typeKey = new PresenterFactory(13);

    public OverlayPanel titleLabel;
    public RoomController room;
    public long playCount;
    public TextLabel playCountLabel;
    public TextLabel statusLabel;
    public TextLabel chatUserLabel;

    public RoomInfoView(Object target) {
        super(target);
    }

    @Override
    public final Element getTarget() {
        return titleLabel;
    }
}
