package app.ref;

import app.vfs.FileHandle;
import app.parse.ScenarioLoader;

/**
 * Where a part of a campaign bundle is kept once the bundle has been written: the folder of the
 * bundle, the loader that reads the bundle and the kind of the part (null for the bundle's
 * settings).
 */
public final class FileReference {
    public final ScenarioLoader loader;
    public final FileHandle folder;
    public final ResourceKind kind;

    public FileReference(ScenarioLoader loader, FileHandle folder, ResourceKind kind) {
        this.loader = loader;
        this.folder = folder;
        this.kind = kind;
    }
}
