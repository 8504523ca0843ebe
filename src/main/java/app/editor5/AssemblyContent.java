/*
 * Read-only content for an avatar assembly. It keeps a merged tile layer for display and the
 * AvatarAssembly model for export and serialization. Undo, redo, paste, selection and editing all
 * report false or do nothing. exportTo writes every frame of every part as a PNG, and also as a
 * film when the frame is a pict. It then writes a ".config" text file that lists breed, style,
 * parts and filters. All of these writes hang off one CallbackNotifier, whose callback is attached
 * last.
 */
package app.editor5;

import app.asset.AssetCache;
import app.asset.CallbackNotifier;
import app.asset.Signature2;
import app.async.TaskHandle;
import app.avatar.AvatarAssembly;
import app.avatar.Border;
import app.avatar.MergedTileLayer;
import app.collect.TextBuilder;
import app.color.Filter;
import app.config.ConfigReport;
import app.editor6.CallbackAdapter;
import app.error2.ArenaException;
import app.film.Film;
import app.film.PictBase;
import app.image.ImageSaver;
import app.async.Priority;
import app.tasks2.DispatchTask;
import app.vfs.VfsFile;
import text.markup.StringUtils;

public final class AssemblyContent extends AbstractContent {
    /**
     * Merged display layers. hasImage reports whether this is set, and getDocument and copyFrame
     * read from it.
     */
    public MergedTileLayer assembly;
    public AvatarAssembly model = null;
    /**
     * Cleared by markSaved. Nothing in this class sets it to true.
     */
    public boolean modified = false;

    public AssemblyContent(final ContentHolder field) {
        super(field);
    }

    @Override
    public final long getPosition() {
        return 0L;
    }

    @Override
    public final EditorSession getDocument() {
        final AssemblyContent field = this;
        // A fresh session is built on every call, and loadImage gives it the IMAGE type.
        EditorSession session = EditorSession.create();
        session.loadImage(field.assembly.mergeLayers());
        return session;
    }

    @Override
    public final boolean isModified() {
        return modified;
    }

    @Override
    public final boolean canPaste() {
        return false;
    }

    @Override
    public final boolean canCopy() {
        return true;
    }

    @Override
    public final void exportTo(VfsFile file, String path, CallbackAdapter callback) {
        AvatarAssembly avatar = this.model;
        CallbackNotifier notifier = new CallbackNotifier();
        VfsFile root = file.getRoot();
        // Text of the ".config" file, started with room for 1000 characters.
        TextBuilder builder = new TextBuilder(1000);
        builder.append("# Assembly");
        builder.append('\n');
        builder.append("type = ");
        builder.append(avatar.breed != null ? (String) avatar.breed.id.value : null);
        builder.append('\n');
        builder.append("type_style = ");
        builder.append(avatar.style != null ? (String) avatar.style.id.value : null);
        builder.append('\n');
        // Like the lines above, the part loop allows a null breed; the part name is then null.
        for (int p = 0; p < avatar.layers.size; p++) {
            Border part = (Border) avatar.layers.get(p);
            String partName = avatar.breed != null ? avatar.breed.getPart(part.partId).name : null;
            // Prefix shared by every file of one part: the export name, an underscore, the part id
            // padded by padLong to width 4, and a trailing underscore. For export name "hero",
            // each frame file adds its padded frame index and "_." to this prefix, then "png" or
            // "film".
            String prefix = new StringBuilder().append(path).append("_").append(StringUtils.padLong(4, part.partId.value)).append("_").toString();
            builder.append("part_").append(partName).append(" = ").append(prefix);
            // The part line names only the prefix followed by "*", not the single frame files,
            // giving "part_<name> = <prefix>*".
            builder.append("*");
            for (int y = 0; y < part.frames.length; y++) {
                PictBase pict = part.frames[y];
                String stem = new StringBuilder().append(prefix).append(StringUtils.padLong(4, y)).append("_.").toString();
                // Each save gets its own child handle of the notifier, so the export is tracked
                // across every file.
                ImageSaver.INSTANCE.saveAsync(notifier.createChild(), pict.getBitmap(), root.resolve(stem + "png"), false);
                if (pict.isPict()) {
                    Film film = pict.getDelegatePict();
                    TaskHandle child = notifier.createChild();
                    VfsFile filmFile = root.resolve(stem + "film");
                    // Only frames that are picts get a film file, which is queued as a
                    // DispatchTask at standard priority.
                    DispatchTask task = new DispatchTask(film, filmFile, child, 7);
                    ConfigReport.getApp().applyState(task, Priority.STD);
                }
            }
            // Filters are appended to the same part line, each after ", " in array order.
            if (part.hasFilters()) {
                for (int y = 0; y < part.filters.length; y++) {
                    Filter filter = part.filters[y];
                    builder.append(", ");
                    builder.append(filter.spec());
                }
            }
            builder.append('\n');
        }
        // The config text is the last file queued, stored as "<path>.config" beside the frame
        // files.
        AssetCache.loadAsync(notifier.createChild(), builder.toString(), root.resolve(path + ".config"), null);
        // The callback is attached after every child handle has been created.
        notifier.setCallback(callback);
    }

    @Override
    public final void pause() {
    }

    @Override
    public final boolean hasImage() {
        return this.assembly != null;
    }

    @Override
    public final boolean canRedo() {
        return false;
    }

    @Override
    public final boolean canUndo() {
        return false;
    }

    @Override
    public final boolean canDelete() {
        return true;
    }

    @Override
    public final boolean redo() {
        return false;
    }

    @Override
    public final boolean undo() {
        return false;
    }

    @Override
    public final void clearCache() {
    }

    @Override
    public final void markSaved() {
        modified = false;
    }

    @Override
    public final void applyItemsCommand() {
    }

    @Override
    public final void copyFrame() {
        // Sends the bitmap of the merged layers to the app logger.
        ConfigReport.getApp().getLogger().log(this.assembly.mergeLayers().getBitmap());
    }

    @Override
    public final void paste() {
    }

    @Override
    public final void copySelection() {
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean hasSelection() {
        return false;
    }

    @Override
    public final byte[] serialize() {
        try {
            // Any failure while serializing the model is rethrown as an ArenaException carrying
            // the cause.
            return AvatarAssembly.CACHE.serialize(this.model);
        } catch (Exception e) {
            throw new ArenaException("Unexpected error serializing the content.", e);
        }
    }

    @Override
    public final Signature2 getSignature() {
        // saveSettings compares this signature to decide whether to keep the saved path.
        return AvatarAssembly.TYPE_TAGS;
    }
}
