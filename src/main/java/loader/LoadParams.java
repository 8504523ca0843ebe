package loader;

import app.backend2.TextKey;

/**
 * The key a sound or mesh is loaded under, as the sound effects hand it to the resource manager
 * (ResourceManager.loadMesh takes it as a TextKey).
 */
public final class LoadParams extends TextKey {
    public LoadParams(final String value) {
        super(value);
    }
}
