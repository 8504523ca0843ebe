/*
 * Builds a list-menu dialog for editing a template. A SettingsScreen sits inside a form
 * controller, shown in a touch scroller fixed at 420 by 310, with Apply and Delete items. The
 * constructor links both ways: the settings screen's gameState wraps the form, and the form's
 * payload wraps this editor, so code that reaches either side can find the other. Item presses go
 * to an EditorListener built on this editor. The dialog is built once here, and drawTo only places
 * it in the center.
 */
package app.calendar;

import app.admin.PageProvider;
import app.checkout.GameFormController;
import app.counter.ResettableCounter;
import app.editing.ButtonHandler;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.presenters.EventEditorPanelHolder;
import pool.PoolService;
import app.skin.AbstractStyleParser;
import app.task.EditorListener;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class TemplateEditor extends ViewBase
{
    public static final PageProvider ID = new PageProvider(19);

    public PoolService gameState;
    public app.version.ScreenHolder template;
    public final GameFormController templateHolder;
    public final ListMenu dialog;
    /** Holds the schedule that this editor edits, for the Apply and Delete actions. */
    public final EventEditorPanelHolder editor = new EventEditorPanelHolder(this, 12);
    /** Runs when the editor is closed; set by whoever opens it. */
    public EventHandler closeHandler;
    /** Handles the editor's buttons for the panel that holds it. */
    public ButtonHandler buttonHandler;

    public TemplateEditor(IconLinkResolver iconLinkResolver)
    {
        super(iconLinkResolver);
        LinearLayout linearLayout = GameBase.verticalBox(4);
        SettingsScreen settingsScreen;
        // The SettingsScreen comes from the resolver, and the same instance receives gameState on
        // the next line, so the back-link lands on the screen shown in the form.
        GameFormController form = new GameFormController(settingsScreen = (SettingsScreen) iconLinkResolver.getIcon(SettingsScreen.ID), 12);
        settingsScreen.gameState = new AgentInfo(form, 7);

        form.showSummary(null);
        templateHolder = form;
        // The form's payload points back to this editor, so code that holds only the form can
        // reach it.
        templateHolder.payload = new AgentInfo(this, 9);

        // The form is the only child of the scroll content box and is added with true.
        linearLayout.addChild(templateHolder, true);
        dialog = new ListMenu(Strings.itemsFor(((AbstractStyleParser) app.crash.Diagnostics.currentGame),
                (AbstractStyleParser) app.crash.Diagnostics.currentGame));

        dialog.label = GameBase.translate("TemplateEditor[i18n]: Template Editor");

        // The scroller's counter and the dialog's items both come from the current game's style
        // parser, used in both argument slots.
        dialog.setContentView(GameBase.fixedSize(new TouchScroller((ResettableCounter) Strings.counterFor((AbstractStyleParser) app.crash.Diagnostics.currentGame,
                                                                       (AbstractStyleParser) app.crash.Diagnostics.currentGame), (Element) linearLayout), 420, 310));
        dialog.setItemTitles(new CharSequence[]{GameBase.translate("Apply[i18n]: Apply"), GameBase.translate("Delete[i18n]: Delete")});
        dialog.listener = new EditorListener(this, 10);
    }

    @Override
    public final void drawTo(Widget widget, int origX, int origY)
    {
        // Unlike PoolSetupScreen, nothing is rebuilt here; the dialog built in the constructor is
        // placed centered on each draw.
        widget.placeCentered(dialog);
    }
}
