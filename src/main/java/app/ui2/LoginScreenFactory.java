package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class LoginScreenFactory extends TypedComponent
{
  public LoginScreenFactory(int frame)
  {
    super(frame);
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver loader)
  {
    // Creates the hub screen from the loader alone.
    return new MultiplayerHubScreen(loader);
  }
}
