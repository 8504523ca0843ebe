package app.editor5;

import app.asset.Signature2;
import app.editor6.CallbackAdapter;
import app.vfs.VfsFile;

/**
 * Placeholder content for when nothing is open: every query reports false, 0 or null, and every
 * action does nothing.
 */
public final class EmptyContent extends AbstractContent {

    @Override
    public final long lastModified() {
        return 0L;
    }

    /**
     * Callers must expect null here, because no session exists for empty content.
     */
    @Override
    public final EditorSession createEditorSession() {
        return null;
    }

    @Override
    public final boolean isModified() {
        return false;
    }

    @Override
    public final boolean isShared() {
        return false;
    }

    @Override
    public final boolean canExport() {
        return false;
    }

    @Override
    public final void exportTo(VfsFile file, String path, CallbackAdapter callback) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final boolean isCached() {
        return false;
    }

    @Override
    public final boolean isAnimated() {
        return false;
    }

    @Override
    public final boolean isComposable() {
        return false;
    }

    @Override
    public final boolean isRemote() {
        return false;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final void unload() {
    }

    @Override
    public final void clearModified() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void persist() {
    }

    @Override
    public final void close() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean isPreview() {
        return false;
    }

    @Override
    public final boolean hasRawData() {
        return false;
    }

    /**
     * Returns null rather than an empty array.
     */
    @Override
    public final byte[] serialize() {
        return null;
    }

    /**
     * Returns null, so saveSettings with a non-null file throws on this content.
     */
    @Override
    public final Signature2 getSignature() {
        return null;
    }

    public EmptyContent(final ContentHolder field) {
        super(field);
    }
}
