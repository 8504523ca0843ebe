/*
 * Holds the shared state of one background load in static fields guarded by lock, and is also the
 * base class of a value codec. While ready is false, whenLoaded and enqueueWaiter run their work
 * at once. Once ready is true, they act on loadResult: TRUE runs the work, FALSE reports the
 * stored error, and null queues a waiter. LoadCallbackAdapter writes progress and the outcome into
 * these fields and drains the queue. The instance methods build serialize, deserialize and copy on
 * two wire forms: a framed form with a presence flag and a type tag, and an in-place form under
 * frame tag 1, whose bodies subclasses supply.
 */
package app.asset;

import app.asset.LoadWaiter;
import app.collect.ByteRingBuffer;
import app.collect.ObjectList;
import app.error2.ArenaException;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.editor3.MultiHandler;
import app.error.IoError;
import app.gameui.Label;
import app.gui.column.Strings;
import app.io.BufferDataInput;
import app.io.BufferDataOutput;
import app.io.ByteArrayReader;
import app.io.CharsetWriter;
import app.io.ChunkedByteStream;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.io.FlowControlReader;
import app.io.OutputDelegate;
import app.io.TaggedWriter;
import app.async.AsyncResult;
import app.async.Priority;
import app.callback.LoadCallback;
import app.client.GameSettings;
import app.i18n.ActiveBundle;
import app.i18n.Localizer;
import app.load.TerminalStep;
import app.tasks2.DispatchTask;
import app.ui2.BackgroundJob;
import app.vfs.VfsFile;
import codec.Codec;

import java.io.Serializable;

public abstract class AssetCache {
    /**
     * While false, whenLoaded and enqueueWaiter skip every other check and run their work at once.
     */
    public static boolean ready = false;
    public static final Object lock = new Object();
    public static float progress = 0.0f;
    /**
     * Null until the load ends; LoadCallbackAdapter sets TRUE on success or FALSE on failure,
     * together with error.
     */
    public static Boolean loadResult = null;
    public static Exception error = null;
    /**
     * Waiters queued while ready is true and loadResult is still null; created on first use, then
     * handed off and set back to null by LoadCallbackAdapter when the load ends.
     */
    public static ObjectList pendingCallbacks = null;
    /**
     * Passed to ChatBanner.removeMessage by LoadCallbackAdapter when the load ends.
     */
    public static final MultiHandler handler = new MultiHandler(2);

    public static float getProgress() {
        float f;
        synchronized (lock) {
            f = progress;
        }
        return f;
    }

    /**
     * The two reads take the lock separately, so the load may finish between them; a null result
     * is therefore handed to enqueueWaiter, which checks again under a single lock.
     */
    public static void whenLoaded(TerminalStep action) {
        boolean isReady;
        synchronized (lock) {
            isReady = ready;
        }
        if (isReady) {
            Boolean result;
            synchronized (lock) {
                result = loadResult;
            }
            if (result != null) {
                if (result.booleanValue()) {
                    action.run();
                    return;
                } else {
                    // A failed load shows its stored exception instead of running action.
                    AbstractFontRenderer.showThrowablePopup(error, null);
                    return;
                }
            }
            // The waiter pairs a label built from the preparing message with the action.
            Label label = Strings.buildMessage("preparing[i18n]: preparing", new StringBuilder(), "...", false);
            enqueueWaiter(new LoadWaiter(label, action));
            return;
        }
        action.run();
    }

    public static void enqueueWaiter(LoadWaiter waiter) {
        Boolean result;
        Exception failure;
        boolean isReady;
        synchronized (lock) {
            isReady = ready;
        }
        if (isReady) {
            // Reading the outcome and adding to pendingCallbacks under one lock pairs with
            // LoadCallbackAdapter, which sets the outcome and takes the list under the same lock:
            // a waiter either lands in the list that gets drained or sees the outcome here.
            synchronized (lock) {
                result = loadResult;
                failure = error;
                if (result == null) {
                    if (pendingCallbacks == null) {
                        pendingCallbacks = new ObjectList(2, true);
                    }
                    pendingCallbacks.add(waiter);
                }
            }
            // The waiter is called outside the lock; a queued waiter, whose result was still null,
            // returns here and is called later by LoadCallbackAdapter.
            if (result != null) {
                if (result.booleanValue()) {
                    waiter.onDone();
                    return;
                } else {
                    waiter.onFailure(failure);
                    return;
                }
            }
            return;
        }
        waiter.onDone();
    }

    /**
     * Loads nothing itself: the bytes, file and callback go into a DispatchTask that the app
     * schedules at Priority.STD.
     */
    public static void loadFromBytes(LoadCallback callback, byte[] bytes, VfsFile file) {
        ConfigReport.getApp().schedule(new DispatchTask(bytes, file, callback, 18, (byte) 0), Priority.STD);
    }

    /**
     * Encodes text with codec straight into the file's write stream, then closes the writer.
     */
    public static void writeTextFile(String text, VfsFile file, Codec codec) throws IoError {
        CharsetWriter writer = new CharsetWriter(new OutputDelegate(file.openWrite()), codec);
        writer.writeString(text);
        writer.close();
    }

    /**
     * Like loadFromBytes, but packs its arguments into a BackgroundJob scheduled at Priority.STD.
     */
    public static void loadAsync(AsyncResult callback, String text, VfsFile file, Codec codec) {
        ConfigReport.getApp().schedule(new BackgroundJob((Serializable) text, (Object) file, (Object) codec, (Object) callback, 4), Priority.STD);
    }

    /**
     * Ends the boot's language load: the localizer that the boot loaded for the assets of assetDir
     * becomes the active source, under the settings' language limit (none for null settings, as
     * before a login), and the callback gets it. An empty holder leaves the active source as it is.
     */
    public static void loadAsset(async.ProgressCallback callback, VfsFile assetDir, Holder languages, GameSettings settings) {
        Localizer localizer = (Localizer) languages.value;
        if (localizer != null) {
            ActiveBundle.setActive(localizer, settings);
        }
        // Full progress is reported before complete, even when the holder was empty.
        callback.progress(1.0f);
        callback.complete(ActiveBundle.current);
    }

    /**
     * The tag that the framed write emits and the framed read passes to enterFrame; a codec that
     * uses that form must override this.
     */
    public int getTypeTag() {
        throw new UnsupportedOperationException("getTypeTag");
    }

    /**
     * Framed codecs override getTypeTag, readBody and writeValue; codecs read in place
     * (write(writer, value)/readInto) override fillBody and writeBody. The others throw.
     */
    public void fillBody(FlowControlReader reader, Object target) {
        throw new UnsupportedOperationException("fillBody");
    }

    public Object readBody(FlowControlReader reader, Object context, int version) {
        throw new UnsupportedOperationException("readBody");
    }

    public void writeBody(TaggedWriter writer, Object value) throws IoError {
        throw new UnsupportedOperationException("writeBody");
    }

    public void writeValue(TaggedWriter writer, Object context, Object value) throws IoError {
        throw new UnsupportedOperationException("writeValue");
    }

    /**
     * Reads one value in the framed form, so the bytes must come from serialize or the framed
     * write.
     */
    public Object deserialize(Object context, byte[] bytes) {
        ByteArrayReader byteReader = new ByteArrayReader(bytes);
        FlowControlReader reader = new FlowControlReader(new DataInputReader(byteReader));
        Object obj = read(reader, context);
        reader.close();
        return obj;
    }

    public byte[] serialize(Object value, Object context) throws IoError {
        // The writer is closed before toByteArray is taken.
        ChunkedByteStream stream = new ChunkedByteStream(36);
        TaggedWriter writer = new TaggedWriter(new DataOutputWriter(stream));
        write(writer, context, value);
        writer.close();
        return stream.toByteArray();
    }

    /**
     * Deep copies by writing value and reading it back, with a fresh ByteRingBuffer on each call;
     * copyWith lets a caller reuse one buffer.
     */
    public Object copy(Object value, Object context) {
        if (value == null) {
            return null;
        }
        return copyWith(value, context, new ByteRingBuffer(32));
    }

    public Object copyWith(Object value, Object context, ByteRingBuffer buffer) {
        if (value == null) {
            return null;
        }
        try {
            BufferDataOutput output = new BufferDataOutput(buffer);
            TaggedWriter writer = new TaggedWriter(output);
            write(writer, context, value);
            writer.flush();
            // The read side wraps the output that was just written, so the copy is built from that
            // data.
            Object copy = read(new FlowControlReader(new BufferDataInput(output)), context);
            // Emptying the buffer leaves it ready for the next copy; an IoError skips this reset
            // and surfaces as an unchecked ArenaException.
            buffer.head = 0;
            buffer.count = 0;
            return copy;
        } catch (IoError e) {
            throw new ArenaException(e);
        }
    }

    /**
     * Framed form: true, the type tag, the body from writeValue, then a frame end. A null value
     * writes only false, so a non-null value costs one boolean and one tagged int more than its
     * body.
     */
    public void write(TaggedWriter writer, Object context, Object value) throws IoError {
        if (value != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(getTypeTag());
            writeValue(writer, context, value);
            writer.writeFrameEnd();
            return;
        }
        writer.writeBoolean(false);
    }

    public Object read(FlowControlReader reader, Object context) {
        if (reader.readBoolean()) {
            // enterFrame is given getTypeTag, and its result reaches readBody as the version;
            // finishFrame then closes the frame.
            Object readBody = readBody(reader, context, reader.enterFrame(getTypeTag()));
            reader.finishFrame();
            return readBody;
        }
        return null;
    }

    /**
     * In-place form: tag 1, the body from writeBody, then a frame end, with no presence flag; a
     * null value writes nothing.
     */
    public void write(TaggedWriter writer, Object value) throws IoError {
        if (value != null) {
            writer.writeTaggedInt(1);
            writeBody(writer, value);
            writer.writeFrameEnd();
        }
    }

    /**
     * Frame tag 1 matches write(writer, value).
     */
    public void readInto(FlowControlReader reader, Object target) {
        // A null target makes this a no-op.
        if (target != null) {
            reader.enterFrame(1);
            fillBody(reader, target);
            reader.finishFrame();
        }
    }
}
