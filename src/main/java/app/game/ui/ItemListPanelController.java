/*
 * Drives a TargetInfoPanel from game data. setItem writes the chosen actor and account into the
 * name row and text, and setSelection shows or hides the divider button for a board. The first
 * constructor wires click handling through one GameActions into both the name row and the divider;
 * the second only wraps a view as a row holder. The Object fields keep the last values passed in.
 */
package app.game.ui;

import actor.Actor;
import actor.Board;
import app.account.Account;
import app.checkout.GameFormController;
import app.comic.GameActions;
import app.crash.Diagnostics;
import app.pixel.Canvas;
import app.ui.state.Visibility;
import app.ui8.Button;
import app.widget.TextWidget;
import controller.GameController;
import icons.ForwardingView;
import icons.IconLinkResolver;
import icons.ViewBase;
import text.markup.MarkupFormatter;

public class ItemListPanelController extends ForwardingView {
   public Object payload;
   public Object selectedItem;
   public Object selectedItemText;
   public Object selectedTarget;
   public Object selectedSelection;
   /** The view holder of the rows that the panel shows, such as a wall's WallPostHolder. */
   public Object holder;
   /** Told of the items hovered and chosen, such as a SelectionListener. */
   public Object listener;

   public ItemListPanelController(TargetInfoPanel panel, GameController controller) {
      super(panel);
      // One GameActions backs both click handlers, so the name row and the divider trigger the
      // same action set.
      GameActions actions = new GameActions(this, 22);
      panel.nameRow.payload = new ClickHandler(actions);
      ClickHandler handler = new ClickHandler(actions);
      panel.divider.payload = handler;
      // a touch on the divider's button (the row's coalition) runs the handler
      ((StyledTextPanel)panel.divider.target).button.stateListener = handler;
      // applyEntry runs before the chart is read. The chart's first applyState flag is true only
      // when the presenter's selected count is non-zero.
      panel.nameRow.applyEntry(controller);
      ChartView chart = (ChartView)((ShapeView)panel.nameRow.target).slider.chart;
      chart.applyState(chart.presenter.selectedCount != 0, false);
   }

   public void setItem(Actor actor, Canvas canvas, Account account) {
      this.selectedItem = actor;
      this.selectedItemText = actor != null ? actor.toString() : null;
      this.selectedTarget = account;
      TargetInfoPanel panel = (TargetInfoPanel)this.target;
      // Only the primary account changes here; the current secondary target is passed back
      // unchanged.
      panel.setTargets(account, panel.secondaryTarget);
      GameFormController nameRow = panel.nameRow;
      nameRow.applyQuickJoinSelection(actor, canvas, account);
      TextWidget primaryText = panel.primaryText;
      if (actor != null) {
         GameController controller = ((ShapeView)nameRow.target).listener;
         // When the actor equals the name row controller's settings, it is shown as faded text and
         // the method returns early. Otherwise its plain string is shown, and a null actor clears
         // the text.
         if (controller != null && actor.equals(controller.getSettings())) {
            String text = actor.toString();
            IconLinkResolver codec = MarkupFormatter.codec;
            primaryText.setText(Diagnostics.fadedText(-1, text));
            return;
         }

         primaryText.setText(actor.toString());
      } else {
         primaryText.setText(null);
      }
   }

   public void setSelection(Board board, Canvas canvas) {
      this.selectedSelection = board;
      if (board != null) {
         board.toString();
      }

      ForwardingView divider = ((TargetInfoPanel)this.target).divider;
      Button button = ((StyledTextPanel)divider.target).button;
      // The canvas is applied even when board is null. Only the divider's visibility depends on
      // the board: VISIBLE when one is given, INVISIBLE_GONE otherwise.
      button.setIconForAll(canvas);
      button.setPopup(canvas);
      divider.setVisibility(board != null ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
   }

   public ItemListPanelController(ViewBase view) {
      super(view);
      // the view is the holder of the rows (a wall's cell, its WallPostHolder)
      this.holder = view;
   }
}
