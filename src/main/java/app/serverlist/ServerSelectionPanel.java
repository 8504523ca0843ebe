/*
 * Long-press context menu that lists every board model whose position has lay set, each with its
 * layer icon. showLabels rebuilds labels and the menu items in one loop, so menu index i always
 * refers to labels.get(i); ServerActionListener kind 0 uses that index together with pressX and
 * pressY. The menu is filled only when the map scale is at least 1, the current actor is playable,
 * and a turn tracker exists and is not over. While selectedRow is set, drawContent draws the
 * selection graphic at the menu anchor, and handleEvent hides the menu once the map content moves.
 */
package app.serverlist;

import app.graphics.Batch;
import app.atlas.RenderContext;
import app.map.MapInputController;
import app.map.MapView;
import app.map.PlaybackController;
import app.game.ui.PanelView;
import app.collect.ObjectList;
import app.widget.BaseScreen;
import app.graphics.Clock;
import app.ui13.GameBase;
import arena.FxArena;
import app.effects.FixedSizeWrapper;
import app.effects.PulseNode;
import app.pixel.Canvas;
import game.sfx.SfxSlot;
import game.Scenario;
import widget.AbstractContainer;
import app.timecontrol.TurnTracker;
import actor.Actor;
import controller.GameController;
import game.assets.EffectManager;
import game.mission.World;
import icons.ViewBase;
import ui.widget.SingleChildGroup;
import app.model5.Model;

public final class ServerSelectionPanel extends BaseScreen implements popup.ContextMenu {

    public final ObjectList labels;
    public final GameController context2;
    public int pressY;
    public int pressX;
    public MapView selectedRow;
    public int savedX;
    public int savedY;


    public ServerSelectionPanel( GameController controller, PlaybackController playback ) {
        context2 = controller;
        labels = new ObjectList(16, true);
        diagnostics = new ServerActionListener( this, playback, 0 );
    }

    @Override
    public final void drawContent( Batch batch ) {
        if( selectedRow != null ) {
            ViewBase menuView = (ViewBase) delegate;
            int x = ((PanelView)menuView).model.anchorX;
            int y = ((PanelView)menuView).model.anchorY;
            this.context2.network.arena.rendTargetSelPiece.drawPositioned(batch, x, y, ((RenderContext)batch).timestamp);
        }
    }

    @Override
    public final void handleEvent(Clock clock) {
        MapView row = selectedRow;
        // Comparing against the offsets saved in showLabels detects panning; any change closes the
        // menu.
        if( row != null && (savedX != row.content.getX() || savedY != row.content.getY()) ) {
            ((PanelView)(ViewBase)delegate).model.hide();
            selectedRow = null;
        }
    }

    /** A long press on the map opens this menu at the pressed point (x, y) for the cell under it. */
    @Override
    public final void open(MapView view, MapInputController input, int x, int y, int tileX, int tileY) {
        // The arguments are passed in order, so x and y arrive as showLabels' tileX and tileY,
        // which place the menu, and tileX and tileY arrive as px and py, which are stored as the
        // press point.
        showLabels(view, input, x, y, tileX, tileY);
    }

    public final void showLabels(MapView mapView, MapInputController controller, int tileX, int tileY, int px, int py) {
        // Below scale 1 nothing happens at all: the press point is kept and the old labels stay.
        if( mapView.mapContainer.getScaleX() >= 1.0F ) {
            pressX = px;
            pressY = py;
            ObjectList list = labels;
            // Cleared before refilling so that indices start again at 0 and match the new items.
            list.clear();
            ViewBase menuView = (ViewBase) delegate;
            ((PanelView)menuView).model.refreshChildren();
            GameController game = this.context2;
            World world = game.tracker.getWorld();
            Actor actor = game.getSettings();
            // When the actor is not playable or the round is over, the lists are left empty and
            // the menu is not placed.
            if( actor != null && actor.state.isPlayable() ) {
                TurnTracker round = world.state.owner;
                if( round != null && !round.isOver() ) {
                    selectedRow = mapView;
                    // Turning panning off keeps the map from scrolling away under the open menu.
                    mapView.panning = false;
                    // These offsets let handleEvent close the menu after the map moves.
                    savedX = mapView.content.getX();
                    savedY = mapView.content.getY();
                    Scenario board = world.board;
                    int count = board.getModelCount();
                    EffectManager effects = game.network;
                    for( int i = 0; i < count; i++ ) {
                        Model model = board.getModelAt(i);
                        if( model.position.lay ) {
                            list.add(model);
                            String label = model.getLabel(false);
                            Canvas icon = effects.findPieceFormByModel(model).layerIcon;
                            PulseNode node = new PulseNode(icon);
                            FixedSizeWrapper wrapper = new FixedSizeWrapper(40, 40, node);
                            ((PanelView)menuView).model.addItem(label, wrapper, null);
                        }
                    }
                    // The input controller converts the two coordinates into the screen point
                    // where the menu is placed.
                    int screenX = controller.computeAbsoluteX(tileX, tileY);
                    int screenY = controller.computeAbsoluteY(tileX, tileY);
                    AbstractContainer screens = GameBase.screens;
                    screens.placeChild(((PanelView)menuView).model, screenX, screenY);
                    FxArena arena = effects.arena;
                    SfxSlot sound = arena.playMenu;
                    if( sound != null && sound.isPlaying() ) {
                        arena.playMenu.play();
                    }
                }
            }
        }
    }
}
