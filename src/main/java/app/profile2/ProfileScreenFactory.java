package app.profile2;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;
import app.ui12.IndexedTypeSource;

public final class ProfileScreenFactory extends IndexedTypeSource
{

  /**
   * Passes null slots, so ProfileScreen's constructor fails when it reads the first row icon from
   * them.
   */
  @Override
  public final ForwardingHandle create(final IconLinkResolver resolver )
  {
    return new ProfileScreen( resolver, null );
  }

  public ProfileScreenFactory( int index )
  {
    super( index );
  }

}
