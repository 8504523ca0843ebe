package app.jobs;

import app.async.Callback;
import app.importers.Importer;
import app.vfs.VfsFile;
import java.util.function.Consumer;

/**
 * Imports one file (see app.imports.ImportRunner): the importer reads it, and the callback is told
 * how the import ended.
 */
public final class ImportJob implements Consumer<VfsFile> {
    public final Importer importer;
    public final boolean flag;
    public final Callback callback;

    public ImportJob(Importer importer, boolean flag, Callback callback) {
        this.importer = importer;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void accept(VfsFile file) {
        try {
            importer.importFile(file);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess();
    }
}
