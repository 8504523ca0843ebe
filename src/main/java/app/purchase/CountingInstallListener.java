/*
 * Gathers install results from a set of purchase controllers and reports once every controller has
 * answered. Each handleInstall or onFailure adds one to the shared counter under the lock, and a
 * failure also queues its exception; notifyIfComplete then compares the count with the length of
 * the installer's controller array. When all succeeded, every callback registered with the
 * installer gets handleInstall. When any failed, the callbacks are taken off the installer and
 * each gets one combined exception. Other events pass straight to the delegate.
 */
package app.purchase;

import app.advice.MultiObserver;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.crash.Errors;
import app.error.ConfigError;

public final class CountingInstallListener implements PurchaseCallback {
  public final MultiObserver installer;
  public final Object lock;
  /**
   * A one-element array, so several listeners built over the same array and lock share a single
   * counter.
   */
  public final int[] pendingCount;
  public final ObjectList installQueue;
  public final PurchaseCallback delegate;

  public CountingInstallListener(final MultiObserver installer, final Object lock, final int[] pendingCount, final ObjectList countList, final PurchaseCallback delegate) {
    this.installer = installer;
    this.lock = lock;
    this.pendingCount = pendingCount;
    this.installQueue = countList;
    this.delegate = delegate;
  }

  @Override
  public void handleEvents(final Event... events) throws ConfigError {
    delegate.handleEvents(events);
  }

  @Override
  public void onEvent(final Event event) {
    delegate.onEvent(event);
  }

  @Override
  public void onFailure(final Exception ex) {
    synchronized (lock) {
      pendingCount[0]++;
      installQueue.add(ex);
    }
    notifyIfComplete();
  }

  @Override
  public void onError(final Exception ex) {
    delegate.onError(ex);
  }

  @Override
  public void onCancel() {
    delegate.onCancel();
  }

  public void notifyIfComplete() {
    final boolean complete;
    synchronized (lock) {
      // With three controllers, the third answer makes the count 3 and starts the report, whether
      // that answer was a success or a failure.
      complete = pendingCount[0] == ((PurchaseController[]) installer.array).length;
    }
    if (complete) {
      if (installQueue.size == 0) {
        // every controller installed without error: report the install to all registered callbacks
        synchronized (installer.lock) {
          installer.installedCount += ((ObjectSet) installer.set).list.size;
          for (int i = 0; i < ((ObjectSet) installer.set).list.size; i++)
            ((PurchaseCallback) ((ObjectSet) installer.set).list.get(i)).handleInstall();
        }
      } else {
        synchronized (installer.lock) {
          // The callbacks are copied before the set is cleared, so each one still gets the
          // failure.
          final ObjectList o = new ObjectList(((ObjectSet) installer.set).list.size, true);
          for (int i = 0; i < ((ObjectSet) installer.set).list.size; i++)
            o.add((PurchaseCallback) ((ObjectSet) installer.set).list.get(i));
          ((ObjectSet) installer.set).clear();
          installer.installCallback = null;
          for (int i = 0; i < o.size; i++)
            ((PurchaseCallback) o.get(i)).onFailure((Exception) Errors.combine(installQueue));
        }
      }
    }
  }

  @Override
  public void handleInstall() {
    synchronized (lock) {
      pendingCount[0]++;
    }
    notifyIfComplete();
  }
}
