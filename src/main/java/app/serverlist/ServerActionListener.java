/*
 * Turns a chosen menu item into calls on the playback controller, for one of two context-menu
 * screens picked by kind at construction: 0 means the server selection panel, and any other value
 * means the launch panel. setMode gets the chosen item index and reads the click position and
 * pending state that the panel stored before its menu opened. On the launch path it clears those
 * pending fields afterwards.
 */
package app.serverlist;

import app.crash.Diagnostics;
import app.game.ui.PanelView;
import app.map.MapView;
import app.map.PlaybackController;
import app.arena.SpawnEntry;
import app.widget.BaseScreen;
import icons.ViewBase;
import app.model5.Model;
import app.model5.Piece;

public final class ServerActionListener extends Diagnostics {


    public final int kind;
    public final BaseScreen renderer;
    public final PlaybackController owner;


    public ServerActionListener( BaseScreen renderer, PlaybackController owner, int kind ) {
        this.kind = kind;
        this.renderer = renderer;
        this.owner = owner;
    }

    @Override
    public final void setMode( int i ) {
        // Kind 0 casts renderer to ServerSelectionPanel, and every other kind casts it to
        // ServerLaunchPanel, so kind must match the screen passed in.
        switch( this.kind ) {
        case 0:
        {
            ServerSelectionPanel panel = (ServerSelectionPanel)renderer;
            // Index i lines up with labels because showLabels fills labels and the menu items in
            // the same loop.
            Model model = (Model) panel.labels.get(i);
            int pressX = panel.pressX;
            int pressY = panel.pressY;
            owner.drawScene( null, pressX, pressY, model, 0, null );
            return;
        }
        default:
        {
            ServerLaunchPanel panel = (ServerLaunchPanel)renderer;
            // the optional "Launch & Ping" entry shifts the other items down by one
            int lastLaunchIndex = panel.dangerEntry != null ? 1 : 0;
            PlaybackController controller = owner;
            // With a danger entry the items are 0 Launch & Ping, 1 Launch, 2 Abort, so i=0 calls
            // both drawLayer and drawScene, i=1 only drawLayer, and i=2 neither; without one, 0 is
            // Launch and 1 is Abort.
            if( i <= lastLaunchIndex ) {
                SpawnEntry entry = panel.clickedEntry;
                int x = panel.clickX;
                int y = panel.clickY;
                Piece piece = panel.clickedServer;
                controller.drawLayer( x, y, -1, -1, entry, panel.dragInfo, piece );
            }
            if( i <= 0 ) {
                Model danger = panel.dangerEntry;
                if( danger != null ) {
                    controller.drawScene( null, panel.clickX, panel.clickY, danger, 0, null );
                }
            }
            // The last item is Abort, and on a phone layout choosing it also pauses playback.
            if( i >= ((PanelView)(ViewBase)panel.delegate).model.getItemCount() - 1 ) {
                if( MapView.isPhoneLayout() ) {
                    controller.pause();
                }
            }
            // Clearing here keeps a later choice from reusing this click's entry, server or drag
            // state.
            panel.clickedEntry = null;
            panel.clickedServer = null;
            panel.dragInfo = null;
        }
        }
    }
}
