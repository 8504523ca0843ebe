package app.importers;

/**
 * Reads a file that the user picked into the editor that asked for it; an import job (see
 * app.imports.ImportRunner) runs one on the file.
 */
public interface Importer {
}
