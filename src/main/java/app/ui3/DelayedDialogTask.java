/*
 * Holds an owner, the dialog content and a cancellable flag; after the timer base's 1000 delay,
 * run posts a dispatch callback, built from this task with code 14, to the owner.
 */
package app.ui3;

import app.model4.OverlayLayout;
import task.DispatchCallback;
import app.load.TimedTask;

public final class DelayedDialogTask extends TimedTask {
  public final FlagInfo owner;

  public final OverlayLayout content;

  public final boolean cancellable;

  public DelayedDialogTask(FlagInfo owner, OverlayLayout dialog, boolean cancellable) {
    super(1000L);
    this.owner = owner;
    this.content = dialog;
    this.cancellable = cancellable;
  }

  @Override
  public final void run() {
    DispatchCallback action = new DispatchCallback(this, 14);
    this.owner.post(action);
  }
}
