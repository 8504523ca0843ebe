/*
 * Creates item rows with the default icon resolver and no ActionTask, ignoring the resolver passed
 * to create.
 */
package app.view;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;
import icons.Icons;

public final class ItemPanelFactory extends TypedComponent
{
  @Override
  public ForwardingHandle create(IconLinkResolver svc)
  {
    return new ItemPanel(Icons.DEFAULT, null);
  }



  public ItemPanelFactory(int id)
  {
    super(id);
  }
}
