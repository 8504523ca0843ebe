/*
 * Builds the game-icon legend list: a vertical box of eleven rows, each pairing an icon from
 * LayoutCells with a tinted text label prefixed by " - ". The constructor builds the rows and adds
 * them in a fixed order, with two larger spacers splitting them into groups of two, five and four.
 * Each row is kept in its own field as well as in the box, and getTarget hands out the box as the
 * view's element. LegendPanel shows this view under its Game Icons heading.
 */
package app.room;

import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.review.PresenterFactory;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui12.LayoutCells;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * Instances are obtained through FACTORY; LegendPanel casts the result of
 * iconLink.getIcon(FACTORY) back to this class.
 */
public final class GameTypeSelector extends ViewBase {

  public static final PresenterFactory FACTORY = new PresenterFactory( 7 );

  /**
   * Holds every row in display order; this is the element getTarget returns.
   */
  public final LinearLayout container;
  /**
   * Each row field refers to the same element that was added to the container.
   */
  public final GameSettingsMenu singleMatch;
  public final GameSettingsMenu competition;
  public final GameSettingsMenu ratedGame;
  public final GameSettingsMenu rankedEvent;
  public final GameSettingsMenu sponsoredMap;
  public final GameSettingsMenu sponsoredCoins;
  public final GameSettingsMenu bettingCoins;
  public final GameSettingsMenu numberOfPlayers;
  public final GameSettingsMenu incognitoMode;
  public final GameSettingsMenu publiclyViewable;
  public final GameSettingsMenu passwordProtected;

  /**
   * layoutCells supplies one icon per row. Each label builds its own label factory from
   * Diagnostics.currentGame, which must already be an AbstractStyleParser, or the cast throws.
   */
  public GameTypeSelector( IconLinkResolver iconLink, LayoutCells layoutCells ) {
    super( iconLink );
    container = GameBase.verticalBox( 16 );
    // Every row has the same shape: an outer menu holding a spacer, an inner menu of icon and
    // tinted label, and a closing spacer. Only the icon cell and the text differ.
    singleMatch = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.singleMatchIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "SingleMatch[i18n]: Single Match" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    // First row of the match-type group.
    container.addChild( singleMatch, false );
    competition = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.competitionIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "Competition[i18n]: Competition" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    // Second and last row of the match-type group.
    container.addChild( competition, false );
    // Larger spacer that closes the match-type group; the five rating, sponsoring and betting rows
    // follow.
    container.addChild( GameBase.spacer( 5 ), false );
    // Opens the second group with the rated-game row.
    ratedGame = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.ratedGameIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "RatedGame[i18n]: Rated Game" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( ratedGame, false );
    // Second row of the second group, right after the rated-game row.
    rankedEvent = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.rankedEventIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "RankedEvent[i18n]: Ranked Event" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( rankedEvent, false );
    // The two sponsoring rows come next: the map row first, then the coins row.
    sponsoredMap = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.sponsoredMapIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "SponsoredMap[i18n]: Sponsored Map" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( sponsoredMap, false );
    sponsoredCoins = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.sponsoredCoinsIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "SponsoredCoins[i18n]: Sponsored (Coins)" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( sponsoredCoins, false );
    // Last row of the second group.
    bettingCoins = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.bettingCoinsIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "BettingCoins[i18n]: Betting (Coins)" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( bettingCoins, false );
    // Second larger spacer; the four player-count and visibility rows follow.
    container.addChild( GameBase.spacer( 5 ), false );
    // Opens the third group.
    numberOfPlayers = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.numberOfPlayersIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "NumberOfPlayers[i18n]: Number of Players" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( numberOfPlayers, false );
    incognitoMode = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.incognitoModeIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "IncognitoMode[i18n]: Incognito Mode" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( incognitoMode, false );
    publiclyViewable = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.publiclyViewableIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "PubliclyViewable[i18n]: Publicly Viewable" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( publiclyViewable, false );
    // Last row added; no spacer follows it in the box.
    passwordProtected = new GameSettingsMenu( "...", new Element[] {
      GameBase.spacer( 1 ),
      new GameSettingsMenu( "..", new Element[] {
        Strings.icon( layoutCells.passwordProtectedIcon ),
        GameBase.tinted( -2130706433, new TextLabel( ( ( AbstractStyleParser )Diagnostics.currentGame ).createLabelFactory(),
          " - " + "PasswordProtected[i18n]: Password Protected" ) )
      }, 0 ),
      GameBase.spacer( 1 )
    }, 1 );
    container.addChild( passwordProtected, false );
  }

  /**
   * Returns the container built in the constructor rather than any single row.
   */
  @Override
  public final Element getTarget() {
    return container;
  }
}
