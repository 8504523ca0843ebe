/*
 * Builds a ContentPane for its type code, passing null for both the panel builder and the message
 * layout.
 */
package app.view3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class ContentViewType extends ViewType
{
  public ContentViewType(int paramInt)
  {
    super(paramInt);
  }

  @Override
  public final ForwardingHandle create(IconLinkResolver paramIconLinkResolver)
  {
    return new ContentPane(paramIconLinkResolver, null, null);
  }
}
