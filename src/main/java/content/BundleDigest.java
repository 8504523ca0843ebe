package content;

import app.version.Version;

/**
 * What identifies a content bundle (a mod or a language pack) without loading it: its name and
 * its version. Of two bundles with the same name, the newer version is kept.
 */
public final class BundleDigest {
    public final String name;
    public final Version version;

    public BundleDigest(String name, Version version) {
        this.name = name;
        this.version = version;
    }
}
