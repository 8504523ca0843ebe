/*
 * A dropdown menu holding one 42 by 42 icon button per unique, placeable model in the current
 * world's scenario. Each icon carries a `CountLabel` badge that shows how many of that model's
 * pieces are placed and unselected. `models` and `items` are appended together, so index i in both
 * lists refers to the same model. Hover handling hides the menu once the pointer leaves the button
 * area while the map has a selection.
 */
package app.serverlist;


import app.collect.ObjectList;

import app.view.ActionTask;

import app.ui8.DelayedHoverPane;

import controller.GameController;

import app.board.Counter;

import app.menu2.DropdownMenu;

import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.effects.FlaggedWrapper;
import app.pixel.Canvas;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;

import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;

import app.game.model.FxModel;

import app.input.PointerTracker;

import app.model4.FixedSizeLayout;

import app.map.MapView;

import app.geometry.Insets;
import app.geometry2.Size;

import app.model5.Model;

import app.ui2.StatefulOverlay;

import app.editor.AbstractFontRenderer;

import game.Scenario;

import widget.Element;

import app.layout.HeaderSection;
import app.layout.SummarySection;

import app.skin.AbstractStyleParser;

import app.editor3.RowAction;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import widget.Widget;

public final class StructureListPanel extends DropdownMenu {
  public final MapView map;
  public final StatefulOverlay overlay;
  public final ObjectList models;
  public final ObjectList items;

  public StructureListPanel(GameController game, MapView mapView) {
    super(new HeaderSection(new SummarySection(AbstractStyleParser.defaultTransition, AbstractStyleParser.linearTransition, EmptyNode.INSTANCE, Insets.of(4, 4, 4, 4), Size.of(0, 0), Size.ZERO)), null);
    map = mapView;
    overlay = new StatefulOverlay(this, game);
    models = new ObjectList(16);
    items = new ObjectList(16, true);

    Scenario scenario = game.tracker.currentWorld().scenario;
    int count = scenario.count();

    for (int i = 0; i < count; ++i) {
      Model model = scenario.get(i);

      // Only models that are both unique and of a placeable kind get a button.
      if (model.isUnique && model.kind.isPlaceable()) {
        ObjectList list = models;
        // Inserting at `size` appends, which keeps `models` aligned with `items`; `items.add` runs
        // in the same branch.
        list.insert(list.size, model);

        Counter counter = new Counter();
        // The counter starts at `Integer.MIN_VALUE`, the same "no actor" value `CountLabel`
        // computes. The first draw therefore rewrites the text only if a real count exists.
        counter.value = Integer.MIN_VALUE;

        // The piece form can be missing; in that case an empty node replaces the layer icon.
        FxModel fxModel = game.network.findPieceFormByModel(model);

        ScaledFont face = ScaledFont.ofWidth(AbstractFontRenderer.getFont(), 12.0F);

        TintSettings tint = TintSettings.createDefault();
        tint.setBaseAlpha(-16777216);

        ScopedStateNode font = ScopedStateNode.withState(face, tint);

        Canvas icon = AbstractFontRenderer.iconNode(fxModel != null ? fxModel.layerIcon : EmptyNode.INSTANCE);

        CountLabel countLabel = new CountLabel(font, game, model, mapView, counter);
        // The count badge is laid over the model icon, and the group is then shifted left by 12.
        NodeGroup layered = AbstractFontRenderer.overlay(icon, AbstractFontRenderer.badge(new InsetWrapper(countLabel, 0, 2, 0, -1)));
        InsetWrapper shifted = new InsetWrapper(layered, 0, 0, -12, 0);

        // The 42 by 42 icon sits in a 50 by 50 frame. The button receives both the sized node and
        // its framed version, plus the shared counter.
        FixedSizeWrapper sized = new FixedSizeWrapper(42, 42, shifted);
        IndexedWrapper framed = AbstractFontRenderer.framed(new FlaggedWrapper(sized));

        RowAction button = new RowAction(this, sized, framed, model, counter);
        button.setSettings(new ActionTask(this, game, model, mapView, 4));

        FixedSizeLayout frame = GameBase.frame(button, 50, 50);
        String name = model.getLabel(false);
        // The hover pane shows the model's label as its tooltip text.
        DelayedHoverPane pane = new DelayedHoverPane(frame, name);

        overlay.addChild(pane, false);
        items.add(pane);
      }
    }

    Element[] children = {overlay, GameBase.verticalSpacer(60)};
    setContentView(GameBase.insets(new GameSettingsMenu("..", children, 0), 62, -62, -4, 4));
  }

  @Override
  public final void dispatchHover(boolean pressed, boolean dragged, int x, int y, PointerTracker tracker) {
    // collapse once the pointer leaves the list while pieces are selected
    if (enabled && map.selectionState.selection.hasSelection()) {
      Element bounds = overlay;
      int left = bounds.getScreenX();
      int top = bounds.getScreenY();
      int width = bounds.getWidth();
      int height = bounds.getHeight();

      // The test is half-open: x counts as inside from `left` up to but not including `left +
      // width`, and y likewise.
      if (x < left || x >= left + width || y < top || y >= top + height) {
        hide();
      }
    }

    // Hover events always reach the superclass, including after `hide()`.
    super.dispatchHover(pressed, dragged, x, y, tracker);
  }
}
