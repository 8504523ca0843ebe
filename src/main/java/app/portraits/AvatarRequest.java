package app.portraits;

import app.callback.LoadCallback;

/**
 * Waits for an avatar assembly to load: it gets the assembly read, or the error that stopped the
 * read.
 */
public interface AvatarRequest extends LoadCallback {
}
