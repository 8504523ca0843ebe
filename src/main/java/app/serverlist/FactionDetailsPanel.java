/*
 * Builds and shows a dialog describing one faction. The constructor lays out a highlight header
 * bound to an `ItemBinder` built on a `TargetInfoPanel`. Below it sit a scrollable details area
 * (name, tech focus line, and buttons for the troop and structure listings that share one
 * `ListingPanel`) and a footer with edit and send buttons. `showFactionDetails` creates a panel,
 * binds the faction, and fills the name, emblem and focus text before showing it. The name, emblem
 * and info fields are left empty by the constructor and are expected to be filled afterwards.
 */
package app.serverlist;

import actor.Actor;

import app.layout2.Orientation;

import icons.Icons;

import atlas.IconEntry;

import app.editor2.ViewStateUpdater;

import app.ui8.OrientedBox;
import app.ui8.PushButton;

import controller.GameController;

import app.crash.Diagnostics;

import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.effects.ShadowNode;

import game.assets.EffectManager;

import app.pixel.Canvas;

import info.InfoCard;
import info.InfoSection;
import app.game.ui.SelectionListener;
import app.game.ui.TargetInfoPanel;

import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;

import text.markup.MarkupFormatter;

import app.widget.DefaultWidget;
import app.widget.ItemBinder;
import app.widget.LinkedWidget;
import app.widget.OwnerBinding;
import panel.PanelWidget;
import app.widget.TextWidget;
import app.gui.column.TouchScroller;
import app.widget.ValueHolder;
import app.widget.VariantWidget;

import app.geometry.PathBase;

import app.editor.AbstractFontRenderer;

import research.model.Focus;

import widget.Element;


import app.ui.state.ButtonState;

import support.DelegatingBinding;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import view.ScrollPane;
import app.gui.column.Strings;

public final class FactionDetailsPanel extends PanelWidget implements app.widget.ViewSource {
  public final GameController game;
  public final ItemBinder menu;
  public final ListingPanel listing;
  public final ValueHolder factionName;
  public final ValueHolder factionInfo;
  public final ContentView emblem;
  public final VariantWidget editButton;
  public final VariantWidget sendButton;

  public FactionDetailsPanel(GameController gameController) {
    game = gameController;
    LinearLayout layout = new ViewStateUpdater(this, gameController);
    setRootContent(GameBase.frame(layout, 440, 360));

    AbstractFontRenderer infoKey = TargetInfoPanel.TYPE;
    // The info panel is created from the default icon factory under `TargetInfoPanel.TYPE` and
    // cast back, so that key must produce a `TargetInfoPanel`.
    TargetInfoPanel infoPanel = (TargetInfoPanel) Icons.DEFAULT.create(infoKey);

    ItemBinder binder = new ItemBinder(infoPanel, gameController);
    ButtonState enabled = ButtonState.ENABLED;
    binder.setState(enabled);
    // An `OwnerBinding` is installed first because the lines below read it back and wrap it in a
    // `DelegatingBinding`.
    binder.listener = new OwnerBinding(gameController);
    menu = binder;
    menu.setState(enabled);

    // The card is reached through two nested content values: an `InfoSection` holding an
    // `InfoCard`. It is refreshed with whether its model count is non-zero.
    InfoCard card = (InfoCard) ((InfoSection) infoPanel.content.value).content.value;
    card.refresh(card.model.count != 0, true);

    // Wrap the owner binding so that the controller is passed along with it
    SelectionListener ownerBinding = (SelectionListener) menu.listener;
    DelegatingBinding delegating = new DelegatingBinding();
    delegating.controller = gameController;
    delegating.delegate = ownerBinding;
    delegating.mode = 0;
    menu.listener = delegating;
    // The header uses mode 0 here, while `CoalitionDetailsPanel` passes 1 to the same widget.
    layout.addChild(new HighlightBackground(this, menu, gameController, 0), false);

    // One `ListingPanel` is created per details panel and shared by the troops and structures
    // buttons.
    listing = new ListingPanel(gameController);

    PushButton troopsButton = new DefaultWidget();
    troopsButton.setText(ListingType.TROOPS.toString());
    // Both listing buttons use `TroopsStructuresAction` on this panel; only the index differs (0
    // for troops, 1 for structures). Their labels come from `ListingType.toString`, so they are
    // localised.
    troopsButton.listener = new TroopsStructuresAction(this, 0);

    PushButton structuresButton = new DefaultWidget();
    structuresButton.setText(ListingType.STRUCTURES.toString());
    structuresButton.listener = new TroopsStructuresAction(this, 1);

    factionName = new ValueHolder(null);
    factionInfo = new ValueHolder(null);

    emblem = new ContentView();

    Orientation orientation = Orientation.HORIZONTAL;
    InsetWidget divider = GameBase.insets(new OrientedBox(0), 0, 0, 5, 5);

    // The translated "Tech" key is wrapped in `{LINE}` tokens before `replaceTokens` runs, so the
    // markup applies to the label text.
    CharSequence techLabel = MarkupFormatter.replaceTokens("{LINE}" + GameBase.translate("Tech[i18n]: Tech") + "{/LINE}: ");

    // The emblem and `factionInfo` sit after the label in one row and start empty until
    // `showFactionDetails` fills them.
    Element[] techRow = {new ValueHolder(techLabel), emblem, GameBase.verticalSpacer(5), factionInfo};
    GameSettingsMenu techLine = new GameSettingsMenu("....", techRow, 0);

    CharSequence listingLabel = MarkupFormatter.replaceTokens("{LINE}" + GameBase.translate("TechListing[i18n]: Tech Listing") + "{/LINE}: ");

    Element[] listingRow = {new ValueHolder(listingLabel), troopsButton, GameBase.verticalSpacer(8), structuresButton};
    Element[] details = {factionName, divider, techLine, new GameSettingsMenu("....", listingRow, 0)};

    // The name, divider, tech row and listing row are stacked vertically, padded by 8 and made
    // scrollable.
    InsetWidget detailsPadded = GameBase.padded(8, new GameSettingsMenu("-...", details, 1));
    ScrollPane detailsScroller = new ScrollPane(detailsPadded);
    detailsScroller.scrollable = Boolean.TRUE;
    layout.addChild(new LinkedWidget(detailsScroller), true);

    // The pencil icon is drawn from the U+270F glyph at 16 by 16 and tinted. The same image serves
    // as the normal icon and, wrapped, as the pressed icon.
    PathBase pencilGlyph = Diagnostics.glyph('\u270f', 16.0F, 16.0F);

    ColoredImage pencilImage = new ColoredImage(pencilGlyph, -3092272);

    editButton = new VariantWidget(null);
    editButton.setIconForAll(pencilImage);
    editButton.setPressedIcon(AbstractFontRenderer.wrapAsIcon(pencilImage));
    // The edit and send buttons share `OpenDetailsAction` and differ only by index, 0 and 1.
    editButton.stateListener = new OpenDetailsAction(this, gameController, 0);

    // The button text is the raw key with "..." appended by `Strings.appendTo`. The transfer label
    // below is built the same way with ": ".
    String sendText = Strings.appendTo("Send[i18n]: Send", "...", new StringBuilder());
    sendButton = new VariantWidget(sendText);
    sendButton.stateListener = new OpenDetailsAction(this, gameController, 1);

    FixedSizeView spacer = GameBase.emptySpacer();

    String transferText = Strings.appendTo("TransferAssets[i18n]: Transfer Assets", ": ", new StringBuilder());

    Element[] footerRow = {
        editButton,
        spacer,
        GameBase.leftMiddle(GameBase.tinted(-2130706433, new ValueHolder(transferText))),
        GameBase.withWidth(140, sendButton)};

    InsetWidget footer = GameBase.insets(new GameSettingsMenu(".-..", footerRow, 0), 4, 4, 4, 4);
    layout.addChild(new LinkedWidget(1073741824, footer), false);
  }

  /**
   * Each call builds a new panel, so no state carries over between faction dialogs.
   */
  public static void showFactionDetails(GameController gameController, Actor faction) {
    FactionDetailsPanel panel = new FactionDetailsPanel(gameController);
    panel.setTitle(GameBase.translate("FactionDetails[i18n]: Faction Details"));
    panel.menu.bindItem(faction);

    ValueHolder nameWidget = panel.factionName;
    String name = faction.label.text;
    // The label text takes priority; when it is null, the definition name is used. Either value is
    // translated and token-replaced.
    nameWidget.setText(MarkupFormatter.replaceTokens(GameBase.translate(name == null ? faction.def.name : name)));
    Focus focus = faction.stats.focus;

    ValueHolder infoWidget = panel.factionInfo;
    ContentView emblemView = panel.emblem;
    // Without a focus, the emblem and info text are set to null, leaving that part of the tech row
    // blank.
    if (focus != null) {
      EffectManager effects = panel.game.network;
      // The focus must have its study FX; a missing entry makes the field access fail.
      Canvas icon = effects.findFx(focus.key).icon;
      FixedSizeWrapper sizedIcon = new FixedSizeWrapper(16, 16, icon);
      emblemView.setCanvas(new ShadowNode(sizedIcon));

      // The info text is the translated focus name, plus " (info)" when `info` exists. Example:
      // name "N" with info "I" gives "N (I)"; with null info it gives just "N".
      StringBuilder builder = new StringBuilder().append(GameBase.translate(focus.name));
      String detail;
      if (focus.info != null) {
        StringBuilder detailBuilder = new StringBuilder(" (");
        detail = Strings.appendTo(focus.info, ")", detailBuilder);
      } else {
        detail = "";
      }
      infoWidget.setText(builder.append(detail).toString());
    } else {
      emblemView.setCanvas(null);
      infoWidget.setText(null);
    }

    GameBase.dialogHost.show(panel);
  }
}
