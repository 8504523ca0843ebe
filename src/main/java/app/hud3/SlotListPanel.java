/*
 * List view that resyncs its entry model before each update of its children.
 */
package app.hud3;

import app.collect.ByteBuffer2;
import app.editor2.ListEntryModel;
import app.editor3.WatchPanel;
import app.graphics.Clock;
import app.stats.view.TranslatorView;

/**
 * List view for {@link #source} that refreshes its {@link #updater} on every update.
 */
public final class SlotListPanel extends TranslatorView {
    public final WatchPanel source;
    public final ByteBuffer2 firstBuffer = new ByteBuffer2(64);
    public final ByteBuffer2 secondBuffer = new ByteBuffer2(64);
    public final ListEntryModel updater;

    public SlotListPanel(final WatchPanel source) {
        super(16);
        this.updater = new ListEntryModel(this, this, 10);
        this.source = source;
    }

    @Override
    public final void update(final Clock clock) {
        // Syncing first means super.update sees the entries of this frame rather than those of the
        // last one.
        updater.sync();
        super.update(clock);
    }

}
