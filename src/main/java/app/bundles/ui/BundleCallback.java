package app.bundles.ui;

import app.async.DoneCallback;

/**
 * A callback that a server request answers with success or a failure and no result, such as a
 * step of a start-up chain; the request's task hands the outcome on to it.
 */
public interface BundleCallback extends DoneCallback {
}
