/*
 * Builds a dialog around the item editor panel. The panel goes inside a form controller, the
 * controller sits in a fixed-size scroll area of a titled list menu with one Apply item, and
 * drawTo centers that menu. The constructor sets the panel's listener to an ActionHandler on the
 * form controller. It then sets the controller's payload to an ActionHandler on this screen, so
 * edits and form events reach this screen.
 */
package app.awards;

import app.checkout.GameFormController;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.task.ScreenAction;
import app.theme.Theme;
import app.ui11.ActionHandler;
import app.ui11.ComponentFactory;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class AwardEditorScreen extends ViewBase {
    public static final ComponentFactory key;
    public final GameFormController imagePicker;
    public final ListMenu editor;
    public ActionHandler listener;
    public ComponentProvider awardTypes;

    public AwardEditorScreen(IconLinkResolver iconInfo) {
        super(iconInfo);
        LinearLayout linearLayout = GameBase.verticalBox(4);
        // Looks up the shared editor panel by its static key instead of constructing it, so its
        // fields are the ones the form controller wraps.
        ItemEditorPanel itemEditor = (ItemEditorPanel) iconInfo.getIcon(ItemEditorPanel.key);
        GameFormController formController = new GameFormController(itemEditor, 29);
        itemEditor.listener = new ActionHandler(formController, 13);
        formController.showItem(null);
        this.imagePicker = formController;
        this.imagePicker.payload = new ActionHandler(this, 15);
        linearLayout.addChild(this.imagePicker, true);
        Theme menuTheme = (Theme) Diagnostics.currentGame;
        this.editor = new ListMenu(Strings.menuStyle(menuTheme, menuTheme));
        this.editor.title = GameBase.translate("AwardEditor[i18n]: Award Editor");
        Theme scrollTheme = (Theme) Diagnostics.currentGame;
        // The scroll area is fixed at 450 by 410, so a taller vertical box scrolls inside it
        // instead of growing the menu.
        this.editor.setContentView(GameBase.sized(new TouchScroller((ResettableCounter) Strings.scrollStyle(scrollTheme,
                scrollTheme), (Element) linearLayout), 450, 410));
        // A single item title gives the menu one Apply entry, which is handled by the ScreenAction
        // assigned next.
        this.editor.setItemTitles(new CharSequence[]{GameBase.translate("Apply[i18n]: Apply")});
        this.editor.listener = new ScreenAction(this, 16);
    }

    @Override
    public final void drawTo(Widget widget, int width, int height) {
        // Only the menu is placed; width and height are not used.
        widget.placeCentered(this.editor);
    }

    static {
        key = new ComponentFactory(4);
    }
}
