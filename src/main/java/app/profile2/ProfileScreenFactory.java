package app.profile2;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;
import app.ui12.IndexedTypeSource;

public final class ProfileScreenFactory extends IndexedTypeSource
{

  /**
   * The row icons are cut from the user icons (gfx_user_icon), as HolderFactory's grid is.
   */
  @Override
  public final ForwardingHandle create(final IconLinkResolver resolver )
  {
    return new ProfileScreen( resolver, new app.ui10.SlotGrid( (app.scale.ScaleConfig) app.state.XuiAssets.loaded.assets[app.state.XuiAssets.USER_ICON].value ) );
  }

  public ProfileScreenFactory( int index )
  {
    super( index );
  }

}
