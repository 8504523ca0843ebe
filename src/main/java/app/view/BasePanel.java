/*
 * Abstract panel view that subclasses fill through bind with an account, permissions and a second
 * account, and reset through clear.
 */
package app.view;

import app.account.Account;
import app.ui2.ComponentFactory2;
import icons.ViewBase;
import security.keys.Permissions;

public abstract class BasePanel extends ViewBase
{
  public static final ComponentFactory2 sharedTag = new ComponentFactory2(18);



  public BasePanel(Object v)
  {
    super(v);
  }



  public abstract void clear();
  public abstract void bind(Account entry, Permissions ctx, Account pv);
}
