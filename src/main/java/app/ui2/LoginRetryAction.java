/*
 * A one-shot action bound to a BillingCheckCallback. Mode 0 refreshes the handler stored on the
 * callback's load task, and any other mode starts the launcher reached two targets deeper from
 * that same handler.
 */
package app.ui2;

import app.editor2.RefreshHandler;
import chess.engine.OneShot;
import app.tasks2.LoadTask;

public final class LoginRetryAction extends OneShot
{
  public final BillingCheckCallback owner;
  public final int mode;

  public LoginRetryAction(final BillingCheckCallback owner, int mode)
  {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final void execute()
  {
    switch (mode)
    {
      case 0: ((RefreshHandler)((LoadTask)owner.purchase.b).third).refresh(); return;
      default: ((Launcher)((RefreshHandler)((RefreshHandler)((LoadTask)owner.purchase.b).third).target).target).start(); return;
    }
  }
}
