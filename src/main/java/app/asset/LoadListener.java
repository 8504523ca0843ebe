/*
 * Callback type that receives a LoadObserver through its single method.
 */
package app.asset;

import app.async.LoadObserver;

public interface LoadListener {
    void load(LoadObserver observer);
}
