package app.calendar;

import app.admin.PageProvider;
import app.counter.ResettableCounter;
import app.daemon.ComponentProvider;
import app.editor4.I18nHandler;
import app.forms.FormController;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Modal game editor: the game's settings form in a scrollable list menu with Apply and Delete
 * actions, so Delete has index 1. The opener sets the services and the handler of the result.
 */
public final class GameEditorDialog extends ViewBase
{
    public static final PageProvider dialogKey = new PageProvider(7);
    /** The key the opener builds the dialog from; the same as dialogKey. */
    public static final PageProvider FACTORY = dialogKey;

    public I18nHandler actionHandler;
    public ComponentProvider componentProvider;
    public final FormController form;
    public final ListMenu dialog;
    /** The dialog's Apply and Delete buttons: the dialog itself. */
    public final ListMenu buttons;

    public GameEditorDialog(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        LinearLayout linearLayout = GameBase.verticalBox(4);
        GameSettingsScreen settingsScreen = (GameSettingsScreen) iconLinkResolver.getIcon(GameSettingsScreen.settingsKey);
        form = new FormController(settingsScreen);
        linearLayout.addChild(form, true);
        dialog = new ListMenu(Strings.itemsFor(((AbstractStyleParser) app.crash.Diagnostics.currentGame),
                (AbstractStyleParser) app.crash.Diagnostics.currentGame));
        dialog.label = GameBase.translate("GameEditor[i18n]: Game Editor");
        // The scrolling area is fixed at 420 by 310, so longer forms scroll instead of growing the
        // dialog.
        dialog.setContentView(GameBase.fixedSize(new TouchScroller((ResettableCounter) Strings.counterFor((AbstractStyleParser) app.crash.Diagnostics.currentGame,
                                                                       (AbstractStyleParser) app.crash.Diagnostics.currentGame), (Element) linearLayout), 420, 310));
        dialog.setItemTitles(new CharSequence[]{GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Delete[i18n]: Delete")});
        buttons = dialog;
    }

    @Override
    public final void drawTo(Widget widget, int origX, int origY)
    {
        widget.placeCentered(dialog);
    }
}
