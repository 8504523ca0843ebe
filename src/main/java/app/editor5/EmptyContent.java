/*
 * Placeholder content for when nothing is open. ContentHolder starts with it. Every query returns
 * false, 0 or null, and every action does nothing.
 */
package app.editor5;

import app.asset.Signature2;
import app.editor6.CallbackAdapter;
import app.vfs.VfsFile;

public final class EmptyContent extends AbstractContent {

    @Override
    public final long getPosition() {
        return 0L;
    }

    @Override
    public final EditorSession getDocument() {
        // No document, so callers must handle null.
        return null;
    }

    @Override
    public final boolean isModified() {
        return false;
    }

    @Override
    public final boolean canPaste() {
        return false;
    }

    @Override
    public final boolean canCopy() {
        return false;
    }

    @Override
    public final void exportTo(VfsFile file, String path, CallbackAdapter callback) {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final boolean hasImage() {
        return false;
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
        return false;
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
    }

    @Override
    public final void applyItemsCommand() {
    }

    @Override
    public final void copyFrame() {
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
        // Returns null instead of bytes.
        return null;
    }

    @Override
    public final Signature2 getSignature() {
        // A null signature, so no content-type signature equals it.
        return null;
    }

    /**
     * Holds only its owner, and its saved path starts null.
     */
    public EmptyContent(final ContentHolder field) {
        super(field);
    }
}
