/*
 * Opens byte sources for a RemoteClient: open and openChunk both take an id from the slot factory
 * on each call, ignore the index, and wrap that id in a WriteCallback bound to this source.
 */
package app.callback;

import app.ids.Value;
import app.ids.SlotFactory;
import app.vfs.ByteSource;
import app.vfs.Openable;

public final class ChannelSource implements Openable {

    public final RemoteClient store;
    public final SlotFactory source;

    public ChannelSource(RemoteClient provider, SlotFactory block) {
        this.store = provider;
        this.source = block;
    }

    @Override
    public final ByteSource open() {
        return this.openChunk(0);
    }

    @Override
    public final ByteSource openChunk(int index) {
        Value value = this.source.id();
        return new WriteCallback(this, value);
    }
}
