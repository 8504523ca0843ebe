/*
 * Shows a scrollable table of the models in the current world's scenario that a faction owns,
 * filtered by `ListingType`. `populate` clears the rows, resets the scroll offset and walks every
 * scenario model. Each model that passes the chosen filter gets a row: a gradient header with the
 * model's label above a `UnitDetailsPanel` aimed at that model and faction. The panel then shows
 * itself.
 */
package app.serverlist;

import actor.Actor;

import app.layout2.Orientation;

import app.animation.ScaleEffect;

import app.collect.ObjectList;

import app.ui8.TextLabel;

import controller.GameController;

import app.crash.Diagnostics;

import app.error2.ArenaException;

import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;

import app.format.FormatBase;

import app.model4.LinearLayout;

import app.model5.Model;

import panel.PanelWidget;
import app.gui.column.TouchScroller;

import game.Scenario;

import widget.Element;

import app.advice.DefaultLabelFactory;

import app.skin.AbstractStyleParser;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import app.combat.MountBay;
import app.combat.UnitValidator;

import view.RowItem;

import game.mission.World;

public final class ListingPanel extends PanelWidget {
  public final GameController game;
  public final LinearLayout rows;
  public final TouchScroller scroller;

  public ListingPanel(GameController gameController) {
    game = gameController;
    rows = GameBase.tableRows(128);
    scroller = new TouchScroller(rows);
    // The root is a scroll area 460 wide with an unbounded maximum height.
    setRootContent(GameBase.scroll(460, Integer.MAX_VALUE, 10, scroller));
  }

  public final void populate(Actor faction, ListingType type) {
    setTitle(type.toString());

    LinearLayout rowLayout = rows;
    // Clearing the rows and resetting the scroll offset lets the same panel be repopulated, for
    // troops and then structures, without old rows remaining or a stale scroll position.
    rowLayout.removeAllChildren();
    scroller.setOffset(0);

    GameController controller = game;
    World world = (World) controller.host.getGameData();
    Scenario scenario = world.scenario;
    int count = scenario.count();

    models: for (int i = 0; i < count; ++i) {
      Model model = scenario.get(i);

      switch (type) {
        case TROOPS: {
          // Troops must be unique, and also visible by type, deployable, active and owned by the
          // faction.
          if (!model.type.visible || !model.isUnique || !model.deployable || !model.active || !model.ownership.isOwnedBy(world, faction, true)) {
            continue models;
          }

          UnitValidator validator = model.ownerData;

          // A blocked validator drops the model at once, before any mount check.
          if (validator.blocked) {
            continue models;
          }

          Model owner = (Model) validator.delegate;

          // Only movable mounts check their passengers. An empty `mntPlace` list lets the carrier
          // through, and one blocked deployable passenger is enough to drop it.
          if (owner.isMovMount) {
            MountBay bay = owner.trapData;
            ObjectList mounted = bay.mntPlace;

            if (mounted.size > 0) {
              for (int j = 0; j < mounted.size; ++j) {
                Model passenger = (Model) mounted.get(j);

                // a deployable passenger that is blocked hides its carrier
                if (passenger.deployable && passenger.ownerData.blocked) {
                  continue models;
                }
              }
            }
          }

          break;
        }
        case STRUCTURES: {
          // Structures use the same filters as troops except that the model must not be unique.
          if (!model.type.visible || model.isUnique || !model.deployable || !model.active || !model.ownership.isOwnedBy(world, faction, true)) {
            continue models;
          }

          break;
        }
        // Both declared `ListingType` constants are handled above; any other value raises
        // `ArenaException`.
        default: {
          String message = "Table not implemented: " + type;
          throw new ArenaException(message, 0);
        }
      }

      ScaleEffect transition = AbstractStyleParser.linearTransition;
      // A new label factory is taken from the current game's style parser for each row, using the
      // global metrics with a visible default tint.
      DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
      FontMetrics metrics = FormatBase.metrics;

      TintSettings tint = TintSettings.createDefault();
      tint.visible = true;

      labelFactory.textFont = ScopedStateNode.withState(metrics, tint);
      labelFactory.color = -15724528;

      // The row's action area targets both the model and the faction.
      UnitDetailsPanel actions = new UnitDetailsPanel(controller, true);
      actions.setTarget(model, faction);

      Orientation orientation = Orientation.HORIZONTAL;

      String name = model.getLabel(false);

      Element header = GameBase.gradient(orientation, 1358954495, 16777215, GameBase.insets(new TextLabel(labelFactory, name), 5, 0, 2, 2));

      GameSettingsMenu row = new GameSettingsMenu("..", new Element[] {header, actions}, 1);
      rowLayout.addChild(new RowItem(row), false);
    }

    // The panel shows itself only after all rows are built, including when no model passes, which
    // gives an empty table.
    GameBase.dialogHost.show(this);
  }
}
