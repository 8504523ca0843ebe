package app.parse;

/**
 * What the definitions of an imported bundle go to: the chain of bundle files (see
 * BundleImportCallback) hands it on from one file to the next.
 */
public interface BundleTarget {
}
