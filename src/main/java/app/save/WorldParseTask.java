/*
 * Decodes the parts of a save stream, which arrive one per call to accept2; partIndex counts the
 * calls. The kind chosen at construction picks the source and result type. Kind 0 reads a
 * WorldEntry through a WorldStore's read codec, kind 1 reads a MissionHolder through
 * MissionHolder.KEY from a ConfigStore, and any other value reads a Deck through Deck.COMPARATOR
 * from a PackLoader. Part 0 must start with the source's signature bytes, part 1 is decoded only
 * when checkHeader is set, and later parts are errors.
 */
package app.save;

import app.callback.LoadCallback;
import app.io.Consumer2;
import app.io.DataInputReader;
import app.io.FlowControlReader;
import app.asset.Serializer;
import game.mission.MissionHolder;
import game.assets.Deck;
import packs.PackLoader;
import app.error.IoError;
import app.vfs.Openable;

public final class WorldParseTask implements Consumer2 {
    public final int kind;
    public final LoadCallback callback;
    public final boolean checkHeader;
    public final Openable name;
    public final Object source;
    /**
     * Zero-based index of the next part. It advances after each handled part, but not after a
     * signature mismatch, which returns early.
     */
    public int partIndex;

    public WorldParseTask(Object source, LoadCallback callback, boolean checkHeader, Openable name, int kind) {
        this.kind = kind;
        this.source = source;
        this.callback = callback;
        this.checkHeader = checkHeader;
        this.name = name;
        this.partIndex = 0;
    }

    @Override
    public final void accept2(Object reader) {
        // All three branches follow the same steps and differ only in the source cast, the
        // signature field and the serializer.
        switch (kind) {
            case 0: {
                DataInputReader in = (DataInputReader) reader;
                LoadCallback callback = this.callback;
                try {
                    int p;
                    p = partIndex;
                    WorldStore world = (WorldStore) source;

                    if (p == 0) {
                        // the first part must start with the store's signature bytes
                        byte[] expect = world.binaryStore.pattern;
                        boolean found = true;
                        // Reads exactly as many bytes as the pattern holds and stops at the first
                        // difference. With a 4-byte pattern, a mismatch at the second byte reads
                        // only two bytes.
                        for (int i = 0; i < expect.length; i++) {
                            int b = in.inner.read();
                            if (b != expect[i]) {
                                found = false;
                                break;
                            }
                        }
                        if (!found) {
                            // A wrong signature is not treated as an error: the callback gets a
                            // null result and the reader is closed.
                            callback.onResult(null);
                            in.close();
                            return;
                        }
                        // Decoding starts right after the signature bytes. It goes through a
                        // FlowControlReader, which is closed before the result is handed on.
                        FlowControlReader r2 = new FlowControlReader(in);
                        WorldEntry s2 = (WorldEntry) world.getReadCodec().readValue(r2);
                        r2.close();
                        callback.onResult(s2);
                    } else if (p == 1) {
                        // Part 1 is expected only when checkHeader is set. Without it, the second
                        // call reports "Too many parts returned: 1".
                        if (!checkHeader) {
                            in.close();
                            callback.onError(new IoError("Too many parts returned: " + this.partIndex, null));
                        } else {
                            FlowControlReader r2 = new FlowControlReader(in);
                            WorldEntry s2 = (WorldEntry) world.getReadCodec().readValue(r2);
                            r2.close();
                            callback.onResult(s2);
                        }
                    } else {
                        in.close();
                        callback.onError(new IoError("Too many parts returned: " + this.partIndex, null));
                    }
                    // The index advances only after the part is handled, so the error messages
                    // above report the index of the part that arrived.
                    p = partIndex;
                    partIndex = p + 1;
                } catch (Exception e) {
                    // Any exception during the part, decoding included, becomes an IoError that
                    // names the source. The reader is then closed and any failure of that close is
                    // ignored.
                    callback.onError(new IoError(e, "Error loading " + this.name, null));
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 1: {
                DataInputReader in = (DataInputReader) reader;
                LoadCallback callback = this.callback;
                try {
                    int p;
                    p = partIndex;
                    // Same steps as kind 0, except that the signature comes from the ConfigStore
                    // and values are read with MissionHolder.KEY.
                    Serializer serializer = MissionHolder.KEY;
                    ConfigStore store = (ConfigStore) source;

                    if (p == 0) {
                        byte[] expect = store.binaryStore.pattern;
                        boolean found = true;
                        for (int i = 0; i < expect.length; i++) {
                            int b = in.inner.read();
                            if (b != expect[i]) {
                                found = false;
                                break;
                            }
                        }
                        if (!found) {
                            callback.onResult(null);
                            in.close();
                            return;
                        }
                        FlowControlReader r2 = new FlowControlReader(in);
                        MissionHolder s2 = (MissionHolder) serializer.readValue(r2);
                        r2.close();
                        callback.onResult(s2);
                    } else if (p == 1) {
                        if (!checkHeader) {
                            in.close();
                            callback.onError(new IoError("Too many parts returned: " + this.partIndex, null));
                        } else {
                            FlowControlReader r2 = new FlowControlReader(in);
                            store.getClass();
                            MissionHolder s2 = (MissionHolder) serializer.readValue(r2);
                            r2.close();
                            callback.onResult(s2);
                        }
                    } else {
                        in.close();
                        callback.onError(new IoError("Too many parts returned: " + this.partIndex, null));
                    }
                    p = partIndex;
                    partIndex = p + 1;
                } catch (Exception e) {
                    callback.onError(new IoError(e, "Error loading " + this.name, null));
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            default: {
                DataInputReader in = (DataInputReader) reader;
                LoadCallback callback = this.callback;
                try {
                    int p;
                    p = partIndex;
                    // For PackLoader sources the signature comes from idxFile.store and values are
                    // Decks read with Deck.COMPARATOR.
                    Serializer serializer = Deck.COMPARATOR;
                    boolean flag = checkHeader;
                    PackLoader idxFile = (PackLoader) source;

                    if (p == 0) {
                        byte[] expect = idxFile.store.pattern;
                        boolean found = true;
                        for (int i = 0; i < expect.length; i++) {
                            int b = in.inner.read();
                            if (b != expect[i]) {
                                found = false;
                                break;
                            }
                        }
                        if (!found) {
                            callback.onResult(null);
                            in.close();
                            return;
                        }
                        // With checkHeader set and binary support, part 0 reads a boolean marker,
                        // skips the rest when it is true and gives no result, leaving the Deck to
                        // part 1. Otherwise part 0 yields the Deck itself.
                        if (flag && idxFile.supportsBinary) {
                            FlowControlReader r5 = new FlowControlReader(in);
                            boolean marker = r5.readBoolean();
                            if (marker) r5.skipToEnd();
                        } else {
                            FlowControlReader r2 = new FlowControlReader(in);
                            Deck s2 = (Deck) serializer.readValue(r2);
                            r2.close();
                            callback.onResult(s2);
                        }
                    } else if (p == 1) {
                        if (!flag) {
                            in.close();
                            callback.onError(new IoError("Too many parts returned: " + this.partIndex, null));
                        } else {
                            FlowControlReader r2 = new FlowControlReader(in);
                            idxFile.getClass();
                            Deck s2 = (Deck) serializer.readValue(r2);
                            r2.close();
                            callback.onResult(s2);
                        }
                    } else {
                        in.close();
                        callback.onError(new IoError("Too many parts returned: " + this.partIndex, null));
                    }
                    p = partIndex;
                    partIndex = p + 1;
                } catch (Exception e) {
                    // Here the reader is closed before the error is reported, the reverse order of
                    // the other two branches.
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                    callback.onError(new IoError(e, "Error loading " + this.name, null));
                }
                return;
            }
        }
    }
}
