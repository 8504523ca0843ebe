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

/**
 * Base for content kept by a ContentHolder; path is the file this content was last saved as, when
 * the types match.
 */
public abstract class AbstractContent implements Pausable {
    public final ContentHolder owner;
    public VfsFile path;

    public AbstractContent(ContentHolder field) {
        this.owner = field;
        this.path = null;
    }

    /**
     * path is kept only when the file is non-null and its type matches this content's signature;
     * otherwise it is cleared.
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
            // When game settings exist, the working path is kept in session storage and the local
            // config file is not written.
            GameSettings settings = GameRegistry.context != null ? (GameSettings) GameRegistry.context.settingsProvider : null;
            if (settings != null) {
                StorageBinding storage = ((SessionHost) settings.host).storage;
                ((StringMap) storage.entries).put("draw", field.workingPath.getRoot());
                ((SessionStore) storage.owner).preferences.markDirty();
                return;
            }
            // Otherwise the path goes to the local config file; a failure is only logged, so the
            // save itself still succeeds.
            try {
                Reporter parser = new Reporter();
                parser.set("path", field.workingPath.getPath());
                VfsFile configStore = field.configStore;
                Codec format = Codec.INSTANCE;
                CharsetWriter writer = new CharsetWriter(new OutputDelegate(configStore.openWrite()), format);
                writer.writeString(parser.render(format == Codec.RAW));
                writer.close();
            } catch (Exception e) {
                Diagnostics.logWarnException("Error saving configuration.", e);
            }
        }
    }

    public abstract long lastModified();

    public abstract EditorSession createEditorSession();

    public abstract boolean isModified();

    public abstract boolean isShared();

    public abstract boolean canExport();

    public abstract void exportTo(VfsFile file, String path, CallbackAdapter callback);

    public abstract boolean isLoaded();

    public abstract boolean isCached();

    public abstract boolean isAnimated();

    public abstract boolean isComposable();

    public abstract boolean isRemote();

    public abstract boolean isLocked();

    public abstract void unload();

    public abstract void clearModified();

    public abstract void flush();

    public abstract void persist();

    public abstract void close();

    public abstract void release();

    public abstract boolean isPreview();

    public abstract boolean hasRawData();

    public abstract byte[] serialize();

    public abstract Signature2 getSignature();

    /**
     * Content that is only shown, not edited, has nothing to select, undo, copy or paste; an
     * editor such as ImageEditor answers these for its own document.
     */
    public boolean isEditable() {
        return false;
    }

    public boolean hasSelection() {
        return false;
    }

    public boolean canUndo() {
        return false;
    }

    public boolean canRedo() {
        return false;
    }

    public boolean canCopy() {
        return false;
    }

    public boolean canPaste() {
        return false;
    }

    public boolean canDelete() {
        return false;
    }
}
