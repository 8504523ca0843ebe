/*
 * Builds a popup that lists users. A header row holds a translated "Listed Users" title and a
 * 140-wide button, an oriented box sits under it, and a list entry follows. All of them are
 * stacked in a vertical box that scrolls inside a 440 by 380 panel. Pressing the button runs
 * ActionTask id 0, which reaches its listener through usersEntry, and the list entry reports
 * through ActionListener id 19. Each style object comes from the current game cast to
 * AbstractStyleParser, so that game must be set before construction. drawTo only centres the
 * popup.
 */
package app.profile2;

import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.LabelLayout2;
import app.awards.ScreenController;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.layout.ButtonPanelView;
import app.layout2.Orientation;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class ListedUsersDialog extends ViewBase {
  public final PopupWidget dialog;
  public final Button userList;
  public static final ViewFactory FACTORY = new ViewFactory(19);
  /**
   * Not set by the constructor. ActionTask id 0 reads this field's target callback, so it must be
   * assigned before the button is pressed.
   */
  public app.ui.social.ProfileAction usersEntry;
  public final ScreenController listEntry;
  public final LinearLayout usersPanel;
  /** Holds the user search that the dialog lists from, once one is put in. */
  public final app.asset.Holder dataSource = new app.asset.Holder(null);

  public ListedUsersDialog(IconLinkResolver resolver) {
    super(resolver);

    LinearLayout verticalBox = GameBase.verticalBox(4);
    this.usersPanel = GameBase.verticalBox(4);

    InputRenderer inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame)
        .createInputRenderer();
    this.userList = new Button(
        inputRenderer, null, null, null);
    this.userList.onStateChanged(ButtonState.ENABLED);
    // The button and this task each refer to the other, so pressing it acts on this dialog.
    this.userList.stateListener = new ActionTask(this, 0);

    Element[] elements = new Element[2];
    DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame)
        .createLabelFactory();
    String listedUsersStr = GameBase
        .translate("ListedUsers[i18n]: Listed Users");
    TextLabel textLabel = new TextLabel(
        labelFactory, listedUsersStr);
    // The title is sized to its own item count, tinted white at alpha 0x80 (half transparent),
    // aligned left and vertically centred, then padded by 54.
    elements[0] = GameBase.withPadding(
        54,
        GameBase.leftMiddle(
            GameBase.withTint(
                0x80FFFFFF,
                GameBase.sized(
                    textLabel.getItemCount(),
                    textLabel))));
    elements[1] = GameBase.withWidth(
        140, this.userList);

    Element paddedBox = new GameSettingsMenu(
        "-.", elements, 0);
    // The header and the oriented box are added with false, and the list entry below is the only
    // child added with true.
    this.usersPanel.addChild(paddedBox, false);

    AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
    LabelLayout2 overlayLabel = Strings.labelFor(
        style, style);
    Orientation orientation = Orientation.HORIZONTAL;
    OrientedBox orientedBox = new OrientedBox(
        overlayLabel, orientation);
    this.usersPanel.addChild(orientedBox, false);

    verticalBox.addChild(this.usersPanel, false);

    // The list entry's model is fetched from the same resolver passed to super, under
    // ProjectModel.DEFAULT_PREFS, not from the global icons.
    ProjectModel remover = (ProjectModel) resolver
        .getIcon(ProjectModel.DEFAULT_PREFS);
    this.listEntry = new ScreenController(remover);
    this.listEntry.callback = new ActionListener(this, 19);
    verticalBox.addChild(this.listEntry, true);

    ButtonPanelView buttonPanelView = ((AbstractStyleParser) Diagnostics.currentGame).createButtonPanelView();
    PopupWidget menu2 = new PopupWidget(
        buttonPanelView, null, null, null);
    this.dialog = menu2;
    AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
    OrientedScrollView overlayView = Strings.scrollFor(
        scrollStyle, scrollStyle);
    // The scroller wraps the whole vertical box, so the header scrolls together with the list
    // inside the fixed 440 by 380 area.
    TouchScroller touchScroller = new TouchScroller(
        overlayView, verticalBox);
    Element scroll = GameBase.sizedPanel(
        touchScroller, 440, 380);
    // The scroll panel becomes the popup's content only after every child is added, so the popup
    // is complete by the time drawTo places it.
    this.dialog.setContentView(scroll);
  }

  @Override public final void drawTo(Widget widget, int i, int j) {
    widget.placeCentered(this.dialog);
  }
}
