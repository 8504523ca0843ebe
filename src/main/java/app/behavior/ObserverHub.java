/*
 * Keeps a set of PurchaseCallback observers and fans events and errors out to them, reading and
 * changing the set only while holding lock. addCallback and removeCallback keep observerCount
 * alongside the set. onAllRemoved is called when the count drops to zero, and a CallbackDispatcher
 * is scheduled when an observer joins an empty set. The remaining controller methods throw
 * UnsupportedOperationException here, so a subclass must override those it is used for.
 */
package app.behavior;

import app.collect.Countable;
import app.collect.ObjectSet;
import app.error2.ArenaException;
import app.crash.Diagnostics;
import app.error.ConfigError;
import app.purchase.Event;
import app.purchase.PurchaseCallback;
import app.purchase.PurchaseController;
import app.render2.CallbackDispatcher;
import app.async.Completion;
import app.model2.DispatchCallback;
import app.task.BoundTask;
import app.ui12.ActionCallback;

public abstract class ObserverHub extends app.async.Callback<Object> implements PurchaseController {
  /**
   * Either the ForwardingHandle passed to the first constructor or a fresh Object. All access to
   * the observer set synchronizes on it, so callbacks run while it is held.
   */
  public final Object lock;
  public Countable cashier;
  /**
   * Raised only in addCallback when it is already positive, and lowered on each successful
   * removal; adding while it is zero leaves it at zero.
   */
  public int observerCount;

  /**
   * The cashier set stays null with this constructor, so it must be assigned before the notify and
   * callback methods are used.
   */
  public ObserverHub(ForwardingHandle hint) {
    lock = hint;
    cashier = null;
    observerCount = 0;
  }

  public ObserverHub() {
    lock = new Object();
    cashier = new ObjectSet(4);
    observerCount = 0;
  }

  public void notifyEvent(Event arg) {
    synchronized (lock) {
      // Callbacks are invoked in list order with lock held, so a callback that blocks holds up any
      // other thread trying to enter a block synchronized on the same lock.
      for (int i = 0; i < ((ObjectSet)cashier).list.size; i++) {
        ((PurchaseCallback)((ObjectSet)cashier).list.get(i)).onEvent(arg);
      }
    }
  }

  public void notifyEvents(Event... arg) throws ConfigError {
    synchronized (lock) {
      for (int i = 0; i < ((ObjectSet)cashier).list.size; i++) {
        ((PurchaseCallback)((ObjectSet)cashier).list.get(i)).handleEvents(arg);
      }
    }
  }

  public void notifyError(Exception e) {
    synchronized (lock) {
      for (int i = 0; i < ((ObjectSet)cashier).list.size; i++) {
        ((PurchaseCallback)((ObjectSet)cashier).list.get(i)).onError(e);
      }
    }
  }

  @Override
  public void removeCallback(PurchaseCallback arg) {
    synchronized (lock) {
      if (((ObjectSet)cashier).index.contains(arg)) {
        ((ObjectSet)cashier).remove(arg);
        // onAllRemoved runs inside the synchronized block, so its override executes with lock
        // held.
        if (--observerCount == 0)
          onAllRemoved();
      } else Diagnostics.logWarnMessage("Observer for base cashier was not installed (total " + ((ObjectSet)cashier).list.size + " observers left).");
    }
  }

  /**
   * Only the cashier (GoogleCashier) of the subclasses merged into this base observes purchases;
   * the others get these bodies (the JVM's AbstractMethodError, named).
   */
  public void scheduleNotify(CallbackDispatcher arg) {
    throw new UnsupportedOperationException(getClass().getName() + ".scheduleNotify");
  }

  @Override
  public void addCallback(PurchaseCallback arg) {
    boolean needsDispatch = false;
    synchronized (lock) {
      // A duplicate throws before anything changes, and the lock is released as the exception
      // leaves the block.
      if (((ObjectSet)cashier).index.contains(arg))
        throw new ArenaException("Observer already installed.", 0);
      if (observerCount > 0) {
        ++observerCount;
        ((ObjectSet)cashier).addIfAbsent(arg);
        // When observers are already counted, the new one is told at once through handleInstall,
        // still under the lock.
        arg.handleInstall();
      } else {
        if (((ObjectSet)cashier).list.size > 0)
          ((ObjectSet)cashier).addIfAbsent(arg);
        else {
          // The first observer triggers a deferred dispatch outside the lock.
          ((ObjectSet)cashier).addIfAbsent(arg);
          needsDispatch = true;
        }
      }
    }
    // needsDispatch is set only when the set was empty before this add, so later adds while the
    // count is still zero schedule nothing.
    if (needsDispatch)
      scheduleNotify(new CallbackDispatcher(this, 1));
  }

  public void onAllRemoved() {
    throw new UnsupportedOperationException(getClass().getName() + ".onAllRemoved");
  }

  public boolean isBusy() {
    throw new UnsupportedOperationException(getClass().getName() + ".isBusy");
  }

  public void setListener(DispatchCallback listener) {
    throw new UnsupportedOperationException(getClass().getName() + ".setListener");
  }

  public void recordPurchase(ActionCallback callback, String sourceValue, String rev) {
    throw new UnsupportedOperationException(getClass().getName() + ".recordPurchase");
  }

  public void restorePurchases() {
    throw new UnsupportedOperationException(getClass().getName() + ".restorePurchases");
  }

  public void start() {
    throw new UnsupportedOperationException(getClass().getName() + ".start");
  }

  public void awaitReady(Completion completion) {
    throw new UnsupportedOperationException(getClass().getName() + ".awaitReady");
  }

  public void schedule(BoundTask task) {
    throw new UnsupportedOperationException(getClass().getName() + ".schedule");
  }

  public void sendMessage(ActionCallback callback, String payload, String id) {
    throw new UnsupportedOperationException(getClass().getName() + ".sendMessage");
  }

  public boolean isSuccess() {
    throw new UnsupportedOperationException(getClass().getName() + ".isSuccess");
  }

  public void refresh() {
    throw new UnsupportedOperationException(getClass().getName() + ".refresh");
  }
}
