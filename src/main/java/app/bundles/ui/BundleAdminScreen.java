/*
 * Shows a fixed-size admin dialog for handling bundles from other users: an explanatory text above
 * four menu entries (Inspect, Approve, Reject, Delete), whose selections go to one MenuAction
 * bound to this screen. The dialog is built once in the constructor, and drawTo only places it
 * centred in the given widget.
 */
package app.bundles.ui;

import app.ui13.GameBase;
import app.state.GameRegistry;
import app.menu2.ListMenu;
import app.editor6.TaskCallbackHandler;
import app.gui.column.Strings;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.model4.LinearLayout;
import app.pack.PackLoader;
import menus.MenuAction;
import app.layout.ReaderOverlay;
import app.modpack.ModRecord;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.style.LabelStyle;
import app.ui8.TextLabel;
import widget.Widget;

public final class BundleAdminScreen extends ViewBase {
    public static final ItemFactory DEFAULT_LAYOUT = new ItemFactory(3);
    public final ListMenu dialog;
    public TaskCallbackHandler listener;
    public ModRecord adminMenu;
    public PackLoader bundleAdmin;

    public BundleAdminScreen(final IconLinkResolver iconResolver) {
        super(iconResolver);
        // Vertical stack with spacing 8: the wrapped notice text first, then a filler added with
        // the expand flag true so it takes the remaining height.
        final LinearLayout linearLayout = GameBase.verticalLayout(8);
        final LabelStyle labelStyle = ((AbstractStyleParser) GameRegistry.game).createSmallStyle();
        linearLayout.addChild(new TextLabel(labelStyle,
                "Below are your admin-options to handle bundles uploaded by other others. Please note that [Delete] will only delete the map locally on your computer and has no effect on the approval process.\n\nIMPORTANT: Please make sure that maps you approve are solid in design! Removing and re-adding maps can cause problems, e.g. crashes."),
                false);
        linearLayout.addChild(GameBase.filler(), true);
        final AbstractStyleParser skin = (AbstractStyleParser) GameRegistry.game;
        final ReaderOverlay menuStyle = Strings.createListMenuStyle(skin, skin);
        this.dialog = new ListMenu(menuStyle);
        this.dialog.label = GameBase.translate("BundleAction[i18n]: Bundle Action");
        // The stack is wrapped to a fixed 500 by 240 size before it becomes the dialog's content
        // view.
        this.dialog.setContentView(GameBase.fixedSize(linearLayout, 500, 240));
        this.dialog.setItemTitles(new CharSequence[] { GameBase.translate("Inspect[i18n]: Inspect"), GameBase.translate("Approve[i18n]: Approve"),
                GameBase.translate("Reject[i18n]: Reject"), GameBase.translate("Delete[i18n]: Delete") });
        // Only entries 0 to 2 (Inspect, Approve, Reject) get the highlighted state; Delete, index
        // 3, keeps whatever state the menu gives it by default.
        final ButtonState highlighted = ButtonState.ENABLED_HIGHLIGHTED;
        this.dialog.setEntryState(0, highlighted);
        this.dialog.setEntryState(1, highlighted);
        this.dialog.setEntryState(2, highlighted);
        this.dialog.listener = new MenuAction(this, 29);
    }

    @Override
    public final void drawTo(final Widget widget, final int arg1, final int arg2) {
        // The dialog is placed centred on each draw, and the two int arguments are not used.
        widget.placeCentered(this.dialog);
    }
}
