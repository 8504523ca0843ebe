package app.callback4;

import app.backend.BackendRegistry;
import app.ranges.RecordEntry;
import icons.ForwardingView;
import icons.ViewBase;

/** Forwarding view that carries a backend registry and a record entry. */
public final class CellHolder extends ForwardingView {
    /**
     * Both references start null and are assigned by whoever fills the holder.
     */
    public BackendRegistry dataSource;
    public RecordEntry avatarSource;

    public CellHolder(ViewBase ownerAccessor) {
        super(ownerAccessor);
    }
}
