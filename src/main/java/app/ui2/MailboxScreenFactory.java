/*
 * Passes a fixed 19 to its superclass whatever its argument, which only sets mode. Every mode
 * yields an AccountSettingsScreen built from the loader.
 */
package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class MailboxScreenFactory extends TypedComponent
{
  public final int mode;

  public MailboxScreenFactory(int frame)
  {
    super(19);

    this.mode = frame;
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver loader)
  {
    switch (mode)
    {
      case 0: return new AccountSettingsScreen(loader);
      default: return new AccountSettingsScreen(loader);
    }
  }
}
