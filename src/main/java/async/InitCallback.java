package async;

import app.async.StatusListener;

/**
 * Told once the initial data of a session has loaded, or that loading it failed.
 */
public interface InitCallback extends StatusListener {
}
