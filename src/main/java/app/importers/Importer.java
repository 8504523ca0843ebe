package app.importers;

import app.vfs.VfsFile;

/**
 * Reads a file that the user picked into the editor that asked for it; an import job (see
 * app.imports.ImportRunner) runs one on the file.
 */
public interface Importer {

    /**
     * Reads the file into the editor; an error ends the import.
     */
    void importFile(VfsFile file) throws Exception;
}
