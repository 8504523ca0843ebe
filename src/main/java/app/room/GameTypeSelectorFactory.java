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
    // Passes null layoutCells, so the constructor fails as soon as it reads the first icon from
    // it.
    return new GameTypeSelector( link, null );
  }
}
