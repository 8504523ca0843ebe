/*
 * Chooses how to open a room from the list of open rooms. With none it shows an error popup, with
 * exactly one it forwards that room straight to the listener, and with more than one it centers
 * the room dialog, which the constructor builds once with the toolbar style.
 */
package app.room;

import app.callback4.CallbackHandler;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.layout.ToolbarSection;
import app.menu2.DialogBase;
import app.task.MultiComparator;
import app.theme.DefaultStyleConfig;
import app.ui13.GameBase;
import app.ui3.ItemListener;
import icons.IconLinkResolver;
import media.discovery.RoomController;
import widget.Widget;

public final class OpenRoomAction extends RoomActionBase {
    public CallbackHandler listener;
    public static final MultiComparator typeKey2 = new MultiComparator(12);

    public final DialogBase roomModel;
    public final ObjectList openRooms;

    public OpenRoomAction(IconLinkResolver iconResolver) {
        super(iconResolver);

        DefaultStyleConfig config = (DefaultStyleConfig) Diagnostics.currentGame;
        ToolbarSection toolbarSection = config.toolbarStyle();
        roomModel = new DialogBase(toolbarSection);
        roomModel.listener = new ItemListener(this, 2);
        // Starts empty; drawTo reads its size on each call, so for example a size of 3 shows the
        // dialog.
        openRooms = new ObjectList(32, true);
    }

    @Override
    public final void drawTo(Widget target, int id, int count) {
        ObjectList rooms = openRooms;
        if (rooms.size == 0) {
            AbstractFontRenderer.showErrorPopup(GameBase.translate("NoOpenGameRoomsFoundETC[i18n]: No open game rooms found."), null);
        } else if (rooms.size == 1) {
            // listener is not set in the constructor and must be assigned before a single-room
            // draw.
            listener.forwardRoom((RoomController) rooms.get(0));
        } else {
            target.placeCentered(roomModel);
        }
    }
}
