/*
 * Builds the "Comic Configuration" dialog. The FrameEditorPanel looked up from the theme is
 * wrapped in a GameFormController inside a box padded by 8 and sized 420 by 150, and the dialog
 * offers Update and Cancel items. ButtonAction fetches this panel by CONFIG_KEY, sets callback and
 * fills the editor before launching it, and drawing only centres the dialog.
 */
package app.comic;

import app.calendar.ComponentFactory;
import app.checkout.GameFormController;
import app.crash.Diagnostics;
import app.gui.column.Strings;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.task.ConfigMenuAction;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class ComicConfigPanel extends ViewBase {

    /**
     * ButtonAction uses this key to look the panel up in Icons.DEFAULT; the other comic panels use
     * keys 5, 6 and 7.
     */
    public static final ComponentFactory CONFIG_KEY = new ComponentFactory(8);
    public final GameFormController frameEditor;
    public final ListMenu configDialog;
    /**
     * Not set in the constructor, so it stays null until ButtonAction assigns it on a Setup press.
     */
    public GameActions callback;

    public ComicConfigPanel(IconLinkResolver theme) {
        super(theme);
        LinearLayout panel = GameBase.verticalBox(4);
        FrameEditorPanel editor = (FrameEditorPanel) theme.getIcon(FrameEditorPanel.DIALOG_KEY);
        frameEditor = new GameFormController(editor,17);
        // Callbacks run both ways here: the editor reports to the controller, and the controller's
        // payload points back to this panel.
        editor.callback = new GameActions(frameEditor, 6);
        this.frameEditor.payload = new GameActions(this, 8);
        panel.addChild(this.frameEditor, true);
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        this.configDialog = new ListMenu(Strings.dialogStyle(style, style));
        this.configDialog.title = GameBase.translate("ComicConfiguration[i18n]: Comic Configuration");
        this.configDialog.setContentView(GameBase.sized(GameBase.padded(8, panel), 420, 150));
        this.configDialog.setItemTitles(new CharSequence[]{
            GameBase.translate("Update[i18n]: Update"),
            GameBase.translate("Cancel[i18n]: Cancel")});
        this.configDialog.listener = new ConfigMenuAction(this, 11);
    }

    @Override
    public final void drawTo(Widget target, int x, int y) {
        // x and y are ignored; the dialog is always placed centred in target.
        target.placeCentered(this.configDialog);
    }
}
