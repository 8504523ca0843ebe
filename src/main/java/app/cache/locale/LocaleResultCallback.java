package app.cache.locale;

import app.async.ResultCallback;

/**
 * Outcome of a request that changes the locales of a cache (submitting or removing one): on
 * success the cache is marked stale and reloaded, so it shows the change, and the caller's callback
 * is told; a failure goes to the caller's callback alone. The kind is kept; 0 is the only one
 * created.
 */
public final class LocaleResultCallback {
  public final LocalizedCache cache;
  public final ResultCallback callback;
  public final int kind;

  public LocaleResultCallback(LocalizedCache cache, ResultCallback callback, int kind) {
    this.cache = cache;
    this.callback = callback;
    this.kind = kind;
  }

  public final void onSuccess() {
    // the reply is read on the connection's thread; the cache and the screens go on on the app's
    com.badlogic.gdx.Gdx.app.postRunnable(this::succeed);
  }

  private void succeed() {
    LocalizedCache cache = this.cache;
    synchronized (cache.lock) {
      // Long.MIN_VALUE marks the cache as never synced, so the next check reloads it.
      cache.lastSync = Long.MIN_VALUE;
    }
    cache.refreshIfStale();
    this.callback.onSuccess();
  }

  public final void onError(Exception error) {
    com.badlogic.gdx.Gdx.app.postRunnable(() -> this.callback.onError(error));
  }
}
