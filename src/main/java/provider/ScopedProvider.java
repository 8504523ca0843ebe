package provider;

import app.provider.ObjectSupplier;

/**
 * Provider wrapper that invokes the wrapped provider at most once and then
 * memoizes its result.
 */
public final class ScopedProvider implements ObjectSupplier {

  /**
   * Sentinel for "not yet computed", so a provider that returns null is still cached.
   */
  public static final Object UNSET = new Object();

  public volatile Provider provider;
  public volatile Object instance;

  /**
   * Wraps the given provider, or returns it unchanged if it is already scoped.
   */
  public static ObjectSupplier of(Provider provider) {
    // Returns an already scoped provider as is, so wrapping twice never adds a second cache layer.
    if ((Object) provider instanceof ScopedProvider) {
      return provider;
    }
    ScopedProvider scoped = new ScopedProvider();
    // Must be set before the provider; get() treats anything other than UNSET as a cached value.
    scoped.instance = UNSET;
    scoped.provider = provider;
    return scoped;
  }

  @Override
  public final Object get() {
    Object instance = this.instance;
    // Fast path without locking; the volatile read sees a value published by line 61.
    if (instance != UNSET) {
      return instance;
    }
    // Double-checked locking for thread-safe initialization.
    synchronized (this) {
      instance = this.instance;
      if (instance == UNSET) {
        instance = this.provider.get();

        // A recursive call may already have stored a value; it must be the same one.
        Object priorInstance = this.instance;
        // A provider that calls back into get() during its own call can store a value first; only
        // a matching one is accepted.
        if (priorInstance != UNSET && priorInstance != instance) {
          throw new IllegalStateException("Scoped provider was invoked recursively returning "
            + "different results: " + priorInstance + " & " + instance + ". This is "
            + "likely due to a circular dependency.");
        }

        // Publishing the value before clearing the provider keeps later readers on the fast path.
        this.instance = instance;
        // The provider is no longer needed once the value is cached.
        this.provider = null;
      }
      return instance;
    }
  }

}
