/*
 * Builds a popup legend with a Game Icons section and an Abbreviations section, each made of a
 * heading, a spacer and a wrapped panel, inside a scrolling area, and draws the popup centered on
 * the target. Both panels come from the icon resolver through their factories rather than being
 * built here.
 */
package app.room;

import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.review.PresenterFactory;
import app.counter.ResettableCounter;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.ui13.GameBase;
import app.ui3.CounterScreen;
import app.widget.TextWidget;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class LegendPanel extends ViewBase {

  public static final PresenterFactory FACTORY = new PresenterFactory( 9 );

  public final TranslatorView gameIcons;
  public final TranslatorView abbreviations;
  public final PopupWidget legend;

  public LegendPanel( IconLinkResolver iconLink ) {
    super( iconLink );
    gameIcons = new TranslatorView( ( GameTypeSelector )iconLink.getIcon( GameTypeSelector.FACTORY ) );
    // showAll is called only on the game-icon section; the abbreviations section is left as built.
    gameIcons.showAll();
    abbreviations = new TranslatorView(
      ( LayoutPanel )iconLink.getIcon( LayoutPanel.FACTORY ) );
    GameSettingsMenu widget = new GameSettingsMenu( "......", new Element[] {
      new TextWidget( ( CounterScreen )iconLink.getIcon( CounterScreen.FACTORY ), 
        GameBase.translate( "GameIcons[i18n]: Game Icons" ) ),
      GameBase.spacer( 3 ),
      gameIcons,
      new TextWidget( ( CounterScreen )iconLink.getIcon( CounterScreen.FACTORY ),
        GameBase.translate( "Abbreviations[i18n]: Abbreviations" ) ),
      GameBase.spacer( 3 ),
      abbreviations }, 1 );
    // The popup's style also comes from the current game cast to AbstractStyleParser.
    legend = new PopupWidget( ( ( AbstractStyleParser )Diagnostics.currentGame ).getPopupStyle(), null, null, null );
    legend.label = GameBase.translate( "Legend[i18n]: Legend" );
    AbstractStyleParser style = ( AbstractStyleParser )Diagnostics.currentGame;
    TouchScroller scrollPanel = new TouchScroller( ( ResettableCounter )Strings.scrollStyle( style, style ),
      ( Element )GameBase.pad( widget, 5, 5, 0, 5 ) );
    scrollPanel.flagValue = Boolean.TRUE;
    // The padded list scrolls inside a content area sized 340 by 420.
    legend.setContentView( GameBase.sized( scrollPanel, 340, 420 ) );

  }

  @Override
  public final void drawTo( Widget target, int alpha, int ref ) {
    // alpha and ref are ignored; the popup is placed centered on each draw.
    target.placeCentered( legend );
  }

}
