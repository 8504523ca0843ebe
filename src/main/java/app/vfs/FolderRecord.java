package app.vfs;

import app.ids.IntCode;

/**
 * The record of a map folder as an editor hands it out and takes it back: its type, name,
 * description and model. It names a folder of the virtual file system and holds no content.
 */
public final class FolderRecord implements VfsDirectory {
    public final IntCode type;
    public final Object name;
    public final Object description;
    public final Object model;
    public final int kind;
    public final boolean locked;

    public FolderRecord(IntCode type, Object name, Object description, Object model, int kind, boolean locked) {
        this.type = type;
        this.name = name;
        this.description = description;
        this.model = model;
        this.kind = kind;
        this.locked = locked;
    }

    @Override
    public VfsDirectory getRoot() {
        return this;
    }

    /** A record has no entries of its own. */
    @Override
    public VfsDirectory resolve(String entry) {
        return null;
    }

    @Override
    public VfsDirectory getParent() {
        return null;
    }

    @Override
    public ByteSource openChunk(int chunk) {
        throw new UnsupportedOperationException("A folder record has no content: " + name);
    }

    @Override
    public ByteSource open() {
        throw new UnsupportedOperationException("A folder record has no content: " + name);
    }

    @Override
    public String getParentPath() {
        return "";
    }

    @Override
    public String getName() {
        return (String) name;
    }

    @Override
    public String getPath() {
        return (String) name;
    }

    @Override
    public String getExtension() {
        return "";
    }

    @Override
    public boolean isDirectory2() {
        return true;
    }

    @Override
    public int compareTo(Object other) {
        return String.valueOf(name).compareTo(String.valueOf(((VfsEntry) other).getName()));
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
