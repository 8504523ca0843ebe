/*
 * Base class for the editor's contents, each owned by one ContentHolder. The one concrete method,
 * saveSettings, records where content was saved and persists the owner's working directory. Every
 * other editor operation is left to subclasses. The working directory goes to session storage
 * under the "draw" key when game settings exist, and otherwise as a "path" entry in the owner's
 * config file.
 */
package app.editor5;

import app.asset.Signature2;
import app.client.GameSettings;
import codec.Codec;
import app.collect.Reporter;
import app.collect.StringMap;
import app.crash.Diagnostics;
import app.editor6.CallbackAdapter;
import app.events.Pausable;
import app.io.CharsetWriter;
import app.io.OutputDelegate;
import app.session.SessionHost;
import app.session.SessionStore;
import app.state.GameRegistry;
import app.store.StorageBinding;
import app.vfs.VfsFile;

public abstract class AbstractContent implements Pausable {
    public final ContentHolder owner;
    /**
     * File this content was last saved to. It is null from construction until saveSettings
     * receives a file whose content type matches this content's signature.
     */
    public VfsFile path;

    public AbstractContent(ContentHolder field) {
        this.owner = field;
        this.path = null;
    }

    /**
     * The path is kept only when the file is non-null and contentType equals getSignature(); any
     * other call clears it. With a null file, only the path changes and nothing is persisted.
     */
    public final void saveSettings(VfsFile configFile, Signature2 contentType) {
        if (configFile != null && this.getSignature().equals(contentType)) {
            this.path = configFile;
        } else {
            this.path = null;
        }
        final ContentHolder field = this.owner;
        if (configFile != null) {
            field.workingPath = configFile.getRoot();
            // When settings are available, the root goes into session storage and the preferences
            // are marked dirty. The early return skips the config-file write below.
            GameSettings settings = GameRegistry.context != null ? (GameSettings) GameRegistry.context.settingsProvider : null;
            if (settings != null) {
                StorageBinding storage = ((SessionHost) settings.host).storage;
                ((StringMap) storage.entries).put("draw", field.workingPath.getRoot());
                ((SessionStore) storage.owner).preferences.markDirty();
                return;
            }
            // Without settings, the working path is rendered and written to the owner's
            // configStore. Any exception in this block is logged as a warning and not rethrown, so
            // saving content never fails because of settings.
            try {
                Reporter parser = new Reporter();
                parser.set("path", field.workingPath.getPath());
                VfsFile configStore = field.configStore;
                Codec format = Codec.INSTANCE;
                OutputDelegate sink = new OutputDelegate(configStore.openWrite());
                CharsetWriter writer = new CharsetWriter(sink, format);
                // If writing throws, the file itself is closed: the writer's close would throw
                // before closing it.
                try {
                    // The render flag is true only when the codec in use is Codec.RAW.
                    writer.writeString(parser.render(format == Codec.RAW));
                } catch (Exception e) {
                    sink.close();
                    throw e;
                }
                writer.close();
            } catch (Exception e) {
                Diagnostics.logWarnException("Error saving configuration.", e);
            }
        }
    }

    public abstract long getPosition();

    public abstract EditorSession getDocument();

    public abstract boolean isModified();

    public abstract boolean canPaste();

    public abstract boolean canCopy();

    public abstract void exportTo(VfsFile file, String path, CallbackAdapter callback);

    public abstract boolean hasImage();

    public abstract boolean canRedo();

    public abstract boolean canUndo();

    public abstract boolean canDelete();

    public abstract boolean redo();

    public abstract boolean undo();

    public abstract void clearCache();

    public abstract void markSaved();

    public abstract void applyItemsCommand();

    public abstract void copyFrame();

    public abstract void paste();

    public abstract void copySelection();

    public abstract boolean isEditable();

    public abstract boolean hasSelection();

    public abstract byte[] serialize();

    public abstract Signature2 getSignature();
}
