/*
 * One button class serves several roles, chosen by a mode number fixed at construction, and its
 * four untyped slots are cast to different types in each mode. update sets the button's state or
 * child each frame. Mode 0 swaps a wrapper's child between two boxes according to a chat setting.
 * Mode 1 enables the button from a stats selector and shows a side widget only where the editor
 * can place. Any other mode maps an idea's unlock status onto enabled, highlighted or disabled.
 * render adds an animated frame and a label only in mode 2, which update handles in its default
 * branch.
 */
package app.ui2;

import app.advice.InputRenderer;
import app.boot.StatePlay;
import app.client.GameSettings;
import app.editor2.ChoicePanel;
import app.editor3.UnitSelectionPanel;
import app.effects.AlignedWrapper;
import app.effects.Box;
import app.effects.WrapperNode;
import app.font.Alignment;
import app.font.ScopedStateNode;
import app.graphics.Batch;
import app.graphics.Clock;
import app.hud3.PriorityListView;
import app.model4.AlignedWidget;
import app.stats.view.TranslatorView;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui8.Button;
import app.ui8.PressState;
import actor.Actor;
import controller.GameController;
import app.math.MathUtil;
import research.model.Idea;
import research.model.UnlockChecker;
import stock.Asset;

public final class ActionButtonWidget extends Button
{
  /**
   * What these hold depends on mode19, and each branch casts them to the types it expects. Passing
   * objects of other types throws ClassCastException at the first update or render.
   */
  public final Object target, textNode, text2, owner;
  public final int mode19;

  public ActionButtonWidget(Object buttonSet, InputRenderer font, Object upgrade, Object notResearched, Object researched, int mode)
  {
    super(font, null, null, null);

    // track mode
    this.mode19 = mode;
    this.owner = buttonSet;
    this.target = upgrade;
    this.textNode = notResearched;
    this.text2 = researched;
  }

  @Override
  public final void update(Clock clock)
  {
    switch (mode19)
    {
      case 0:

        // Mode 0: owner must be an Endpoint whose host settings are GameSettings. The chat flag
        // selects textNode when true and text2 when false.
        WrapperNode node = (AlignedWrapper)target;
        boolean outputChatIfClosed = ((GameSettings)((Endpoint)owner).host.settingsProvider).outputChatIfClosed;
        if (outputChatIfClosed)
        {
          Box notResearched = (Box)textNode;
          node.setChild(notResearched);
        }
        else
        {
          Box researched = (Box)text2;
          node.setChild(researched);
        }

        return;

      case 1:

        AlignedWidget alignedWidget = (AlignedWidget)text2;
        PriorityListView playerGui = (PriorityListView)target;
        UnitSelectionPanel editor3 = (UnitSelectionPanel)owner;
        // Mode 1: if a target view is present but the session has no settings, the button is
        // disabled and the side widget is hidden and removed from the layout. A null target falls
        // through to the else branch.
        if (playerGui != null && (((StatePlay)editor3.delegate).session.getSettings() == null))
        {
          setState(ButtonState.DISABLED);
          alignedWidget.setVisibility(Visibility.INVISIBLE_GONE);
        }
        else
        {
          TranslatorView statsView = (TranslatorView)textNode;
          // A shown stats view must have something past index 0 selected before the button
          // enables, while a hidden or absent view leaves it enabled. Example: visible with index
          // 0 gives DISABLED, and visible with index 2 gives ENABLED.
          boolean statsVisible = statsView != null && statsView.getVisibility() == Visibility.VISIBLE;
          boolean statsSelected = statsVisible && statsView.getSelectedIndex() > 0;
          if (statsVisible && !statsSelected)
          {
            setState(ButtonState.DISABLED);
          }
          else
          {
            setState(ButtonState.ENABLED);
          }

          // The side widget's visibility follows the placement check alone, independent of the
          // enabled state chosen above.
          if (editor3.canPlaceAt(((StatePlay)editor3.delegate).session.getSettings()))
          {
            alignedWidget.setVisibility(Visibility.VISIBLE);
          }
          else
          {
            alignedWidget.setVisibility(Visibility.INVISIBLE_GONE);
          }
        }

        return;

      default:

        // Default mode: an unlocked idea enables the button, a branch-unlocked idea highlights it,
        // and a missing player or neither condition disables it. isUnlocked is checked first, so
        // it wins when both hold.
        ChoicePanel choicePanel = (ChoicePanel)owner;
        GameController playerController = ((GameController)choicePanel.context);
        Actor clientPlayer = playerController.getSettings();
        if (clientPlayer != null)
        {
          UnlockChecker equipment = clientPlayer.equipment;
          Idea idea = (Idea)target;

          if (equipment.isUnlocked(idea))
          {
            this.setState(ButtonState.ENABLED);
          }
          else if (equipment.isBranchUnlocked(idea))
          {
            this.setState(ButtonState.ENABLED_HIGHLIGHTED);
          }
          else
          {
            this.setState(ButtonState.DISABLED);
          }
        }
        else
        {
          this.setState(ButtonState.DISABLED);
        }

        return;
    }
  }

  /** Opens the panel (an idea's unlock popup, say) as a dropdown just below this button. */
  public final void bindPanel(app.menu2.DropdownMenu panel)
  {
    // The button's screen position plus its height puts the panel's top edge at the button's
    // bottom edge.
    placeChild(panel, getScreenX(), getScreenY() + height);
  }

  @Override
  public void render(Batch batch)
  {
    switch (mode19)
    {
      case 2:

        super.render(batch);
        // While the button is pressed, the frame and the label shift down by 2; otherwise the
        // offset is 0.
        int yOffset = (this.pressState == app.ui8.PressState2.PUSH)? 2 : 0;
        ChoicePanel choicePanel = (ChoicePanel)owner;
        GameController playerController = ((GameController)choicePanel.context);
        Actor clientPlayer = playerController.getSettings();
        if (clientPlayer != null)
        {
          Asset queue = clientPlayer.cmdQueue;

          UnlockChecker equipment = clientPlayer.equipment;
          Idea idea = (Idea)target;

          if (equipment.isBranchUnlocked(idea))
          {
            // The animated frame appears only when the player's command queue covers the idea's
            // cost. The label below is drawn for any branch-unlocked idea regardless of cost.
            if (queue.containsAtLeast(idea.cost))
            {
              batch.setLineWidth(8.0f);

              long ms = batch.getTime();
              // The phase advances one unit every 30 ms and is negated, so the dashes move as time
              // passes; for example, at 3000 ms the phase input is -100.
              batch.pushDashPhase(MathUtil.toOffset(-ms / 30L));
              batch.scale(2.0f);
              // The rectangle starts one pixel left of the button and two above it, and is 3 wider
              // and 3 taller, so it encloses the button's bounds. popTransform undoes the scale
              // pushed just before.
              batch.fillRect(-1, yOffset - 2, width + 3, height + 3, 0xFFDE9A00);
              batch.popTransform();
              {
                batch.popDashPhase();
              }
              batch.flush();
            }

            ScopedStateNode fancyFont = (ScopedStateNode)textNode;
            CharSequence op = (CharSequence)text2;

            // The label text comes from text2 and is centred in a 50 by 20 box placed 31 below the
            // top, plus the press offset.
            fancyFont.drawBox(batch, op, 0, yOffset + 31, 50, 20, Alignment.CENTRED, Alignment.POPULAR);
          }
          else if (equipment.isUnlocked(idea))
          {
            // An idea that is unlocked but not branch-unlocked gets a solid frame in a different
            // colour, with no label.
            batch.scale(2.0f);
            batch.fillRect(-1, yOffset - 2, width + 3, height + 3, 0xFF0088EA);
            batch.popTransform();
          }
        }

        return;

      default: super.render(batch);
        return;
    }
  }
}
