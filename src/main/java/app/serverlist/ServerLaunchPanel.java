/*
 * Context menu offering Launch and Abort, plus a leading Launch & Ping item when the board has a
 * model tagged MOD_DANGER. The constructor finds that model once and fixes the item order, which
 * ServerActionListener kind 1 relies on to map indices to actions. Choices read clickedEntry,
 * clickedServer, the click point and dragInfo, which must be set before the menu is shown. While
 * selectedRow is set, drawContent draws the target-aim graphic at the menu anchor, and handleEvent
 * hides the menu once the map content moves from savedX and savedY or the selection becomes empty.
 */
package app.serverlist;

import app.arena.SpawnEntry;
import app.atlas.RenderContext;
import app.graphics.Batch;
import app.graphics.Clock;
import app.map.MapView;
import app.map.PlaybackController;
import app.model5.Model;
import app.model5.Piece;
import app.overlay.ToolMode;
import app.widget.BaseScreen;
import app.ui13.GameBase;
import app.effects.PulseNode;
import app.effects.FixedSizeWrapper;
import app.game.ui.PanelView;
import game.sfx.GfxBase;
import app.codec.ModObjective;
import game.Scenario;
import icons.ViewBase;
import controller.GameController;
import game.assets.EffectManager;
import ui.widget.SingleChildGroup;

public final class ServerLaunchPanel extends BaseScreen {


    public final Model dangerEntry;
    public final GameController context3;

    public Piece clickedServer;
    public SpawnEntry clickedEntry;
    public int clickY;
    public int clickX;
    public ToolMode dragInfo;
    public MapView selectedRow;
    public int savedX;
    public int savedY;


    public ServerLaunchPanel( GameController controller, PlaybackController playback ) {
        context3 = controller;
        Scenario board = controller.tracker.getWorld().board;
        int count = board.getModelCount();
        Model danger = null;
        // Only the first model with the danger tag is kept.
        for( int i = 0; i < count; i++ ) {
            Model model = board.getModelAt(i);
            if( model.position.tag == ModObjective.MOD_DANGER ) {
                danger = model;
                break;
            }
        }
        dangerEntry = danger;

        Model entry = dangerEntry;
        EffectManager effects = controller.network;
        // Added first, so it takes index 0 and shifts Launch to 1 and Abort to 2.
        if( entry != null ) {

            String pingTitle = GameBase.tr("LaunchAndPing[i18n]: Launch & Ping");
            GfxBase pingIcon = effects.arena.iconTargetAimElectPing;
            PulseNode pingNode = new PulseNode(pingIcon);
            FixedSizeWrapper pingWrapper = new FixedSizeWrapper(40, 40, pingNode);
            ((PanelView)(ViewBase)delegate).model.addItem(pingTitle, pingWrapper, null);
        }

        String launchTitle = GameBase.tr("Launch[i18n]: Launch");
        GfxBase launchIcon = effects.arena.iconTargetAimElect;
        PulseNode launchNode = new PulseNode(launchIcon);
        FixedSizeWrapper launchWrapper = new FixedSizeWrapper(40, 40, launchNode);
        ((PanelView)(ViewBase)delegate).model.addItem(launchTitle, launchWrapper, null);
        String abortTitle = GameBase.tr("Abort[i18n]: Abort");
        GfxBase abortIcon = effects.arena.iconTargetAimAbort;
        PulseNode abortNode = new PulseNode(abortIcon);
        FixedSizeWrapper abortWrapper = new FixedSizeWrapper(40, 40, abortNode);
        ((PanelView)(ViewBase)delegate).model.addItem(abortTitle, abortWrapper, null);

        // Kind 1 routes item choices to the launch branch of the listener.
        diagnostics = new ServerActionListener( this, playback, 1 );
    }

    @Override
    public final void drawContent( Batch batch ) {
        // The aim graphic is drawn only while a map row is bound to the open menu.
        if( selectedRow != null ) {
            ViewBase menuView = (ViewBase) delegate;
            int x = ((PanelView)menuView).model.anchorX;
            int y = ((PanelView)menuView).model.anchorY;
            this.context3.network.arena.rendTargetAim.drawPositioned(batch, x, y, ((RenderContext)batch).timestamp);
        }
    }

    @Override
    public final void handleEvent(Clock clock) {
        MapView row = selectedRow;
        ViewBase menuView = (ViewBase) delegate;
        // Any scroll of the map content away from the position saved at opening hides the menu,
        // since its anchor would no longer match the target.
        if( row != null && (savedX != row.content.getX() || savedY != row.content.getY()) ) {
            ((PanelView)menuView).model.hide();
            selectedRow = null;
        } else {
            MapView mapView = selectedRow;
            // The menu is also hidden once the map has no selected units left to launch.
            if( mapView != null && mapView.selectionState.selection.getSelectedCount() <= 0 ) {
                ((PanelView)menuView).model.hide();
                selectedRow = null;
            }
        }
    }
}
