package names;

import app.async.DataCallback;

/**
 * Gets the NameKey that a name request answers with, or the failure.
 */
public interface NameCallback extends DataCallback {
}
