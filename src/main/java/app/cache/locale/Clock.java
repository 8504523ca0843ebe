package app.cache.locale;

import app.async.Completion;

/**
 * Runs a retry later: a cache whose request failed hands it the task that asks again, and the
 * clock runs that task's success once the cache has backed off.
 */
public interface Clock {
  void schedule(Completion task);
}
