package bundle;

/**
 * Where a bundle is kept, so that the newest of several copies can be loaded from its own place.
 */
public interface BundleHost {
}
