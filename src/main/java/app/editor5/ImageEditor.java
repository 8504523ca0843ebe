/*
 * Holds one image document inside an undo manager and offers clipboard, export, selection and
 * undo/redo operations on it. The current document is read from the undo manager's working state
 * through getDocument, so each method sees whatever the latest applied command produced. Edits go
 * through pushCommand, which drops the redo tail, appends and applies the command, trims old
 * entries beyond the limit and shifts the saved marker; newDocument resets the manager instead. A
 * sorted list of selected sprite frames drives copying, layer lookup and the all-same checks, and
 * export starts asynchronous jobs whose completion is reported through one notifier.
 */
package app.editor5;

import app.action3.Action;
import app.action3.MultiEditAction;
import app.action3.NewLayerAction;
import app.action3.UndoManager;
import app.asset.AssetCache;
import app.asset.CallbackNotifier;
import app.asset.Signature2;
import app.collect.ObjectSet;
import app.color.BlendFilter;
import app.config.ConfigReport;
import app.crash.Animations;
import app.editor6.CallbackAdapter;
import app.error2.ArenaException;
import app.film.Sound2;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.geometry2.Point;
import app.geometry2.Size;
import app.geometry3.Region;
import app.gui.column.Strings;
import app.image.ImageSaver;
import app.images.ImageInfo;
import app.math.MathUtil;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.scale.ScaleConfig;
import app.system.DataFlavor;
import app.system.Transferable;
import app.async.Priority;
import app.tasks2.DispatchTask;
import app.vfs.VfsFile;
import balloon.Balloon;
import java.util.Arrays;
import text.markup.StringUtils;

public final class ImageEditor extends AbstractContent {
    /**
     * Owns the undo stack and the working document; getDocument casts its working state to
     * Timeline, and isModified compares its saved marker with its position.
     */
    public final UndoManager history;

    public final Region viewTransform;
    public final Point previewSize;

    /**
     * Current position; copyFrame copies the frame at it and getAbsolutePosition stretches it once
     * it passes the movie's base frames.
     */
    public long position;
    /**
     * Added by clampedTime to the converted value before it is clamped.
     */
    public long timeOffset;
    /**
     * Selected sprite frames, kept sorted by addItem, so getFirstItem returns the lowest in their
     * natural order.
     */
    public final ObjectSet selection;

    /**
     * Cleared together with the selection in clearSelection.
     */
    public Balloon pendingRender;
    public final Point pointerBounds;
    public float zoom;
    /** Set by {@link #stop()} until the playback controller has stopped the playback. */
    public boolean stopRequested;
    /** The sound clip as it was picked, with the file it came from. */
    public final Clip clip = new Clip();
    /** What the editor shows, refreshed by {@link #getView()}. */
    private final View view = new View();

    /**
     * Create an image editor instance for the given workspace.
     *
     * @param editor is the owner of this content.
     */
    public ImageEditor(ContentHolder editor) {
        super(editor);
        this.history = new UndoManager(this);
        this.position = 0L;
        this.timeOffset = 0L;
        this.selection = new ObjectSet(100);
        this.pendingRender = null;
        this.pointerBounds = Point.of(-1, -1);
        this.zoom = 1.0F;
        this.viewTransform = new Region(Point.of(0, 0), Size.of(0, 0));
        this.previewSize = Point.of(-1, -1);
    }

    /**
     * Check if the clipboard holds an image
     */
    @Override
    public boolean canPaste() {
        // Only asks whether the clipboard supports the HTML flavor; paste reads its Bitmap from
        // that same flavor, so the two must stay in step.
        return ConfigReport.getApp().getClipboard().supports(DataFlavor.HTML_FLAVOR);
    }

    /**
     * Copy the selected tile
     */
    @Override
    public void copySelection() {
        // The copy is only as large as the hit layer's frame: that region is cut from the document
        // graphic and drawn at the origin of the new bitmap.
        if (hasSelection()) {
            Layer tile = findHitItem();
            if (tile != null) {
                var dst = Bitmap.create(
                        tile.frameWidth,
                        tile.frameHeight);

                dst.drawBitmap(((Bitmap) getDocument().view.graphic).subRegion(
                        tile.frameX,
                        tile.frameY,
                        tile.frameWidth,
                        tile.frameHeight
                ),0, 0, BlendFilter.BLEND_MODE_7);

                ConfigReport.getApp().getClipboard().setImage(dst);
            }
        }
    }

    /**
     * Export this document, its distinct layers, its animation and its sound next to the given target
     */
    @Override
    public void exportTo(VfsFile target, String title, CallbackAdapter callback) {
        // Each asynchronous job gets its own child of this notifier; the callback is attached only
        // at the end, once every child exists.
        CallbackNotifier notifier = new CallbackNotifier();

        Bitmap layer0 = (Bitmap) getDocument().view.graphic;

        final ImageSaver saver = ImageSaver.INSTANCE;
        // The full graphic is saved to the target itself; the per-layer images below go to
        // separate files in the target's root.
        saver.saveAsync(notifier.createChild(), layer0, target, false);

        {
            var metadata = getDocument().view.layerMetadata;
            if (metadata != null) {
                // Counts only the layers actually written, so file numbers stay contiguous: with
                // three layers where the third repeats the first's frame, the files get the
                // counters 0 and 1.
                int ii = 0;

                for (int i = 0; i < metadata.layers.size; i++) {
                    var domain = metadata.getLayer(i);

                    // If any of the layers preceding this one has identical coordinates as this, using this
                    // one would result in duplicates of the same image under separate names.
                    boolean skip = false;

                    // Earlier null layers are passed over in this comparison, and each layer is
                    // compared with all earlier ones, not only exported ones.
                    for (int j = 0; j < i; j++) {
                        var future = metadata.getLayer(j);

                        if (future != null) {
                            int curX = domain.frameX, curY = domain.frameY;
                            int curW = domain.frameWidth, curH = domain.frameHeight;

                            int futX = future.frameX, futY = future.frameY;
                            int futW = future.frameWidth, futH = future.frameHeight;

                            if (curX == futX && curY == futY && curW == futW && curH == futH) {
                                skip = true;
                                break;
                            }
                        }
                    }

                    // This frame is duplicated in a previous entry, so don't export
                    if (skip) {
                        continue;
                    }

                    var layer = layer0.subRegion(domain.frameX, domain.frameY,
                            domain.frameWidth, domain.frameHeight);

                    // Named from the title and the counter padded by StringUtils.padLong, resolved
                    // against the target's root.
                    VfsFile file = target.getRoot().resolve(title + ".f" + StringUtils.padLong(2, ii) + ".png");
                    saver.saveAsync(notifier.createChild(), layer, file, false);

                    ii++;
                }
            }
        }

        if (getDocument().view.isStill()) {
            // The target is reassigned here; the sound file below is resolved from its root as
            // well.
            target = target.getRoot().resolve(title + ".ani");
            AssetCache.loadAsync(notifier.createChild(), Animations.build(getDocument().view), target, null);
        }

        if (getDocument().filter != null) {
            // The extension comes from matching the filter's data against the known sound formats.
            var file = target.getRoot().resolve(title + "." + Sound2.FORMATS.findMatch(getDocument().filter.data).getExtension());
            var sound = getDocument().filter;
            DispatchTask task = new DispatchTask(sound, file, notifier.createChild(), 11);
            // The sound job runs on the app scheduler at standard priority, reporting through its
            // own notifier child.
            ConfigReport.getApp().schedule(task, Priority.STD);
        }

        notifier.setCallback(callback);
    }

    public void addItem(SpriteFrame item) {
        // When a movie exists and the new item belongs to a different layer than the current hit
        // layer, the old selection is dropped first; with an empty selection findHitItem gives
        // null, so the clear runs but removes nothing.
        if ((getDocument().view != null) && getDocument().view.layerMetadata.findLayer(item) != findHitItem()) {
            clearSelection();
        }

        selection.addIfAbsent(item);
        // Only the live range of the backing array is sorted, which keeps the order getFirstItem
        // and findHitItem rely on.
        Arrays.sort(selection.list.items, 0, selection.list.size);
    }

    @Override
    public void applyItemsCommand() {
        Movie movie = getDocument().view;
        if (movie != null) {
            // The command receives an array copy of the selection taken now, so later selection
            // changes do not alter it.
            pushCommand(new MultiEditAction(movie, getAllItems()));
        }
    }

    @Override
    public boolean canCopy() {
        return true;
    }

    @Override
    public void copyFrame() {
        if (hasImage()) {
            ConfigReport.getApp().getClipboard().setImage(
                    Bitmap.copyFrom(
                            getDocument(),
                            position
                    )
            );
        }
    }

    @Override
    public Timeline getDocument() {
        return (Timeline) history.working;
    }

    /** What the editor shows: the size of the document's image, or no image while it has none. */
    public View getView() {
        // The same View and ImageInfo objects are reused and refilled on each call, so callers
        // share one mutable result.
        Timeline document = getDocument();
        Movie movie = document == null ? null : document.view;
        if (movie == null) {
            this.view.image = null;
        } else {
            if (this.view.image == null) {
                this.view.image = new ImageInfo();
            }
            this.view.image.width = movie.getWidth();
            this.view.image.height = movie.getHeight();
        }
        return this.view;
    }

    @Override
    public void clearCache() {
        clearSelection();
    }

    /**
     * Get the position relative to the real movie duration
     *
     * @return the modified position
     */
    public long getAbsolutePosition() {
        long absolutePosition = position;
        Movie timeline = getDocument().view;
        // Positions up to frameCount minus baseOffset are returned unchanged; beyond that,
        // (frameDuration - 1) times the remaining frames is added. Example: frameCount 10,
        // baseOffset 2, baseTime 1, frameDuration 3, position 9 gives 9 > 8, so 2 * 7 + 9 = 23.
        if (timeline != null && absolutePosition > (long) timeline.getFrameCount() - timeline.baseOffset) {
            return (timeline.frameDuration - 1L) * (timeline.getFrameCount() - timeline.baseTime - timeline.baseOffset) + absolutePosition;
        }

        return absolutePosition;
    }

    @Override
    public long getPosition() {
        return this.position;
    }

    /**
     * Check if this document has unsaved changes.
     *
     * @return {@code false} if this document is no longer dirty.
     */
    @Override
    public boolean isModified() {
        // A saved marker of -1, set when the saved state leaves the stack, never equals a
        // non-negative position, so the document then stays modified.
        return history.lastIndex != history.position;
    }

    @Override
    public boolean canRedo() {
        // With three entries, position 2 gives 3 <= 3 and redo is allowed; position 3 gives 4 and
        // it is not.
        int idx = history.position + 1;
        return idx >= 0 && idx <= history.history.size;
    }

    @Override
    public boolean canUndo() {
        // True only once at least one command is applied, since position 1 gives index 0.
        int idx = history.position - 1;
        return idx >= 0 && idx <= history.history.size;
    }

    @Override
    public boolean redo() {
        if (canRedo()) {
            // Redo is not applied here: the app state is switched to a BackendHandle with a built
            // label, which receives 1 here and 0 in undo().
            ConfigReport.getApp().setState(new BackendHandle(this, Strings.buildLabel("Redo[i18n]: Redo", new StringBuilder(), "...", false), 1));
            return true;
        }
        return false;
    }

    /**
     * Enqueue a new command on this stack.
     *
     * @param command is the command to enqueue.
     */
    public void pushCommand(Action command) {
        UndoManager mgr = history;

        // A saved marker inside the redo tail that is about to be discarded becomes unreachable,
        // so it is set to -1.
        if (mgr.lastIndex > mgr.position) {
            mgr.lastIndex = -1;
        }

        // Drops every entry past the position, so a new command after undoing discards the undone
        // ones.
        while (mgr.history.size > mgr.position) {
            mgr.history.removeLast();
        }

        mgr.history.addLast(command);
        // Moves the manager forward by one onto the command just appended.
        mgr.undoTo(mgr.position + 1);

        int top = mgr.position;

        // While over maxUndo, the oldest applied command is removed and applied to the base state,
        // so that state still equals a replay of the remaining list, and the position moves down
        // with it; with nothing applied, entries are removed from the end instead.
        while (mgr.history.size > mgr.maxUndo) {
            if (mgr.position > 0) {
                Action oldest = (Action) mgr.history.getObject(0);
                mgr.history.removeFirst();
                Timeline state = (Timeline) mgr.state;
                oldest.apply(state, null);
                state.transformCopy.setToCurrent();
                mgr.position--;
            } else {
                mgr.history.removeLast();
            }
        }

        // Diff is minus the number of oldest entries dropped; the saved marker shifts by it.
        // Example: marker 2 with two dropped gives 0; marker 1 with two dropped gives -1, which is
        // outside the range and so stored as -1.
        int diff = mgr.position - top;
        mgr.revision++;

        int newSavedIdx = diff + mgr.lastIndex;
        if (newSavedIdx >= 0 && newSavedIdx <= mgr.history.size) {
            mgr.lastIndex = newSavedIdx;
        } else {
            mgr.lastIndex = -1;
        }
    }

    @Override
    public void markSaved() {
        // From now on isModified reports false until the position moves.
        history.lastIndex = history.position;
    }

    @Override
    public byte[] serialize() {
        try {
            return Timeline.POOL.serialize(getDocument());
        } catch (Exception e) {
            // Any failure from the pool is wrapped so callers see one exception type.
            throw new ArenaException("Unexpected error serializing the content.", e);
        }
    }

    @Override
    public boolean undo() {
        if (canUndo()) {
            ConfigReport.getApp().setState(new BackendHandle(this,
                    Strings.buildLabel("Undo[i18n]: Undo", new StringBuilder(), "...", false), 0));
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean canDelete() {
        return true;
    }

    @Override
    public void paste() {
        if (canPaste()) {
            Transferable contents = ConfigReport.getApp().getClipboard().getContents();
            Bitmap bm = contents != null
                    ? (Bitmap) contents.getTransferData(DataFlavor.HTML_FLAVOR)
                    : null;

            if (bm != null) {
                // Opacity is set to 0 on the pasted bitmap before it becomes a layer.
                bm.setOpacity(0);

                Movie document = getDocument().view;

                // If this is an empty file, create a new file
                if (document == null || document.width == 0 || document.height == 0) {
                    // A missing or zero-sized movie is replaced by a new document the size of the
                    // bitmap; that resets the undo history before the layer command below is
                    // pushed.
                    newDocument(bm.getWidth5(), bm.getHeight5());
                }

                LayerManager metadata = getDocument().view.layerMetadata;
                // The pasted bitmap becomes a new layer appended after all existing ones, named
                // "CP".
                pushCommand(new NewLayerAction(metadata.layers.size, "CP", bm, false));
            }
        }
    }

    public void clearSelection() {
        selection.clear();
        pendingRender = null;
    }

    /**
     * Get the most recent command
     *
     * @return the most recent command, or {@code null} if there is none
     */
    public Action getCurrentCommand() {
        // The entry just below the position is the last applied command.
        return history.position > 0
                ? (Action) history.history.getObject(history.position - 1)
                : null;
    }

    /**
     * Offset the given value by the time offset, but never below the movie's frame count.
     *
     * @param domain is the value to convert
     * @return the resulting time
     */
    public int clampedTime(int domain) {
        // A missing movie counts as zero frames. Example: stepSize 36, timeOffset 5, domain 9
        // gives 9 * 36 / 18 = 18, target 23; with 30 frames the result is 30.
        long frameCount = getDocument().view == null ? 0 : getDocument().view.getFrameCount();
        long target = timeOffset + toPixels(domain);
        return (int) MathUtil.max(frameCount, target);
    }

    public SpriteFrame getItem(int i) {
        return (SpriteFrame) selection.list.get(i);
    }

    @Override
    public void pause() {
        // Nothing to do on pause
    }

    /**
     * Stops the playback of this document: the timeline's playback controller, which plays it,
     * ends the playback on its next update.
     */
    public void stop() {
        // Only sets the flag; nothing here stops playback directly.
        this.stopRequested = true;
    }

    public int getItemCount() {
        return selection.list.size;
    }

    public SpriteFrame getFirstItem() {
        return (SpriteFrame) selection.list.get(0);
    }

    public SpriteFrame[] getAllItems() {
        return (SpriteFrame[]) selection.list.toArray(SpriteFrame.class);
    }

    public Layer findHitItem() {
        Timeline document = getDocument();
        if (document.view != null) {
            // Returns the layer of the first selected frame, in sorted order, that is still among
            // the movie's frames; frames no longer in the movie are skipped.
            for (int j = 0; j < getItemCount(); j++) {
                var v = getItem(j);
                if (document.view.frames.contains(v, false)) {
                    return document.view.layerMetadata.findLayer(v);
                }
            }
        }

        return null;
    }

    public int toPixels(int duration) {
        Movie timeline = getDocument().view;
        if (timeline != null) {
            // Integer arithmetic truncates, so a round trip can lose value: stepSize 4 turns 10
            // into 10 * 4 / 18 = 2, and fromPixels turns 2 back into 9.
            return (duration * timeline.layerMetadata.stepSize / 18);
        }
        return 0;
    }

    public int fromPixels(int duration) {
        Movie timeline = getDocument().view;
        if (timeline != null) {
            // Divides by stepSize, so a zero step size makes this throw ArithmeticException.
            return (duration * 18 / timeline.layerMetadata.stepSize);
        }
        return 0;
    }

    public boolean allSamePosX() {
        // Compares neighbours only; with zero or one selected item the check is true.
        for (int i = 1; i < getItemCount(); i++) {
            var prev = getItem(i - 1);
            if (getItem(i).srcX != prev.srcX) {
                return false;
            }
        }

        return true;
    }

    public boolean allSameFlags() {
        for (int i = 1; i < getItemCount(); i++) {
            var prev = getItem(i - 1);
            if (getItem(i).flags != prev.flags) {
                return false;
            }
        }

        return true;
    }

    public boolean allSameLayer() {
        for (int i = 1; i < getItemCount(); i++) {
            var prev = getItem(i - 1);
            if (getItem(i).srcWidth != prev.srcWidth) {
                return false;
            }
        }

        return true;
    }

    public boolean allItemsMatch() {
        // Colour is compared only after every other field check passes.
        if (allSameGroup() && allSameSource() && allSameDuration() && allSamePosX() &&
                allSameFlags() && allSameLayer()) {
            for (int i = 1; i < getItemCount(); i++) {
                var prev = getItem(i - 1);
                if (getItem(i).color != prev.color) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    public boolean allSameGroup() {
        for (int i = 1; i < getItemCount(); i++) {
            var prev = getItem(i - 1);
            if (getItem(i).alpha != prev.alpha) {
                return false;
            }
        }

        return true;
    }

    public boolean allSameSource() {
        for (int i = 1; i < getItemCount(); i++) {
            var prev = getItem(i - 1);
            if (getItem(i).srcHeight != prev.srcHeight) {
                return false;
            }
        }

        return true;
    }

    public boolean allSameDuration() {
        for (int i = 1; i < getItemCount(); i++) {
            var prev = getItem(i - 1);

            if (getItem(i).srcY != prev.srcY) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean hasSelection() {
        return findHitItem() != null;
    }

    @Override
    public boolean hasImage() {
        Timeline timeline = getDocument();
        Movie movie = timeline.view;

        return movie != null && (movie.width != 0 && movie.height != 0);
    }

    public void newDocument(int width, int height) {
        UndoManager manager = history;
        Timeline document = (Timeline) manager.working;

        ByteImage graphic;

        // Overlay, view, filter, offset and alpha are all replaced, so nothing of the previous
        // image survives in the document.
        document.setOverlay(null);

        graphic = Bitmap.create(width, height);
        document.setView(new Movie(graphic, width, height, Integer.MAX_VALUE, 0, 0, 0x40), ScaleConfig.DEFAULT_MODE);

        document.setFilter(null);
        document.setOffset(0);
        document.setAlpha(100);
        document.enabled = true;

        document.transform.setToCurrent();
        // The copy's time is synced after the transform is set to current, so both start equal.
        document.transformCopy.millis = document.transform.millis;

        document.type = ContentType.IMAGE;
        document.pixelMode = true;

        manager.reset(document);
        // Setting the saved marker right after the reset makes the new document count as
        // unmodified.
        manager.lastIndex = manager.position;

        // Clearing the path detaches the new document from any earlier file.
        path = null;
        position = 0L;

        clearSelection();

        zoom = 1.0F;

        Action.showBusy();
    }

    @Override
    public Signature2 getSignature() {
        return Timeline.CONTENT_TYPES;
    }
}
