/*
 * Factory with id 28 that creates list panels. Kind 0 uses the default icon resolver, and any
 * other kind uses the resolver passed to create.
 */
package app.view;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import icons.Icons;

public final class PanelFactory extends TypedComponent
{
  public final int kind12;



  public PanelFactory(int kind)
  {
    super(28);
    kind12 = kind;
  }



  @Override
  public ForwardingHandle create(IconLinkResolver svc)
  {
    switch(kind12)
    {
      case 0:
        return new ListPanel(Icons.DEFAULT);

      default:
        return new ListPanel(svc);
    }
  }
}
