package app.room;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import icons.IconLinkResolver;

public final class GameTypeSelectorFactory extends ComponentType {

  public GameTypeSelectorFactory( int type ) {
    super( type );
  }

  @Override
  public final ForwardingHandle create( IconLinkResolver link ) {
    // the view of the key that its type names (ComponentType.getType): a wall's post cell, or a wall
    if ( getType() == app.callback4.PostCellBase.typeTag ) {
      return new app.callback4.PostActionsCell( link );
    }
    return new app.callback4.WallPanel( link );
  }
}
