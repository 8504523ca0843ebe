/*
 * Forwarding view around a row panel; target2 points to the list's child set.
 */
package app.view;

import app.ui2.CachedDelegate;
import icons.ForwardingView;
import icons.ViewBase;

public final class TargetHolder extends ForwardingView
{
  public CachedDelegate target2;



  public TargetHolder(ViewBase container)
  {
    super(container);
  }
}
