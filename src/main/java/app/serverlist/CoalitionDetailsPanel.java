/*
 * Builds and shows a dialog that displays a coalition's name. The constructor stacks two children
 * in a `GameSettingsMenu` framed at 380 by 280: a `HighlightBackground` driven by a
 * `SelectionBinder`, and a scrollable, padded `ValueHolder` for the text. `showCoalitionDetails`
 * creates a fresh panel, sets its title, binds the coalition to the binder, fills the text and
 * then hands the panel to `GameBase.dialogHost`.
 */
package app.serverlist;

import actor.Board;

import controller.GameController;

import app.model4.InsetWidget;
import app.model4.LinearLayout;

import text.markup.MarkupFormatter;

import app.widget.SelectionBinder;
import app.widget.LinkedWidget;
import panel.PanelWidget;
import app.widget.TextWidget;
import app.gui.column.TouchScroller;
import app.widget.ValueHolder;

import app.ui.state.ButtonState;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import view.ScrollPane;

public final class CoalitionDetailsPanel extends PanelWidget implements app.widget.ViewSource {
  public final SelectionBinder binder;
  public final ValueHolder description;

  public CoalitionDetailsPanel(GameController game) {
    LinearLayout layout = new GameSettingsMenu(10, 1);
    setRootContent(GameBase.frame(layout, 380, 280));

    binder = new SelectionBinder(game);
    // The binder starts disabled; `showCoalitionDetails` later gives it the coalition through
    // `bindSelection`.
    binder.setState(ButtonState.DISABLED);

    layout.addChild(new HighlightBackground(this, binder, game, 1), false);

    description = new ValueHolder(null);
    InsetWidget padded = GameBase.padded(8, description);
    ScrollPane scroller = new ScrollPane(padded);
    scroller.scrollable = Boolean.TRUE;
    layout.addChild(new LinkedWidget(scroller), true);
  }

  public static void showCoalitionDetails(GameController game, Board coalition) {
    CoalitionDetailsPanel panel = new CoalitionDetailsPanel(game);
    panel.setTitle(GameBase.translate("CoalitionDetails[i18n]: Coalition Details"));
    panel.binder.bindSelection(coalition);

    ValueHolder text = panel.description;
    // A coalition may have no layout, so `name` is null both when `layout` is null and when the
    // layout's name is null.
    String name = coalition.layout != null ? coalition.layout.name : null;

    // When there is no layout name, the group name is used instead, and the chosen key is
    // translated before its markup tokens are replaced. Example: a null layout with group name "G"
    // displays the translated, token-replaced "G".
    text.setText(MarkupFormatter.replaceTokens(GameBase.translate(name != null ? name : coalition.group.name)));

    GameBase.dialogHost.show(panel);
  }
}
