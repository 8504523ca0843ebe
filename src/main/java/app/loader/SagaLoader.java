package app.loader;

import app.parse.ScenarioLoader;
import loading.LoadListener;
import app.vfs.Openable;

/**
 * Loads saga (campaign module) files: those whose names end with extension.
 */
public final class SagaLoader {
    /** The ending of the names of saga files, e.g. ".xyz". */
    public final String extension;

    public SagaLoader(String extension) {
        this.extension = extension;
    }

    /**
     * Starts loading the saga in file as a campaign module; the callback gets the campaign or
     * the failure. verify checks the file while it is read.
     */
    public final void load(LoadListener callback, Openable file, boolean verify) {
        ScenarioLoader.getInstance().open(callback, 2, null, file, verify, true);
    }
}
