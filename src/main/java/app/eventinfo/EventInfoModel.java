package app.eventinfo;

import icons.ForwardingView;
import icons.ViewBase;

/**
 * The element that an event information dialog shows: it forwards to the shared event info view
 * that it wraps.
 */
public final class EventInfoModel extends ForwardingView {

    public EventInfoModel(ViewBase view) {
        super(view);
    }
}
