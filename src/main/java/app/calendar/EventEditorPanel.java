/*
 * Assembles the event editor dialog. A column holds a template-backed editor holder above the
 * event settings form. The column sits in a 470x600 titled panel inside a ListMenu whose entries
 * are Apply and Delete. The constructor wires three callbacks: the template editor's ButtonHandler
 * (28), the holder's listener (an EventHandler of kind 0 on this panel) and the dialog's
 * DialogListener (9). drawTo ignores its coordinates and centres the dialog in the container.
 */
package app.calendar;

import app.ui13.GameBase;
import app.daemon.ComponentProvider;
import app.menu2.ListMenu;
import app.editing.ButtonHandler;
import app.editor4.I18nHandler;
import views.Panel;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.forms.FormController;
import app.presenters.EventEditorPanelHolder;
import app.registry.ID;
import widget.Widget;
import app.support.DialogListener;
import app.skin.AbstractStyleParser;
import icons.ViewBase;
import icons.IconLinkResolver;
import app.crash.Diagnostics;
import icons.Icons;

public final class EventEditorPanel extends ViewBase {
    public static final ID KEY = new ID(12);
    /**
     * Set by the opener. The kind 1 delete path in EventHandler.onProgress casts its
     * contextProvider to NetworkManager to reach the task runner, so it must be set before Delete
     * is used.
     */
    public ComponentProvider services;
    public ButtonHandler buttonHandler;
    /** Handles the result of the dialog, set by its opener. */
    public I18nHandler actionHandler;
    public final EventEditorPanelHolder editor;
    /** The event's settings form; its opener hands in the event and the lists it offers. */
    public final FormController form;
    public final ListMenu dialog;

    public EventEditorPanel(IconLinkResolver factory) {
        super(factory);
        LinearLayout column = GameBase.column(4);
        TemplateEditor templateEditor;
        // The TemplateEditor comes from the factory and is assigned inside the argument list, so
        // the next line can give it a ButtonHandler bound to the new holder.
        EventEditorPanelHolder holder = new EventEditorPanelHolder(templateEditor = (TemplateEditor) factory.get(TemplateEditor.ID), 11);
        templateEditor.buttonHandler = new ButtonHandler(holder, 28);
        // The holder starts with a null source.
        holder.setSource(null);
        editor = holder;
        editor.listener = new EventHandler(this, 0);
        // Both the editor and the form are added with true as the second argument; the details
        // panel passes false for its own children.
        column.addChild(editor, true);
        form = new FormController(new EventSettingsPanel(factory));
        column.addChild(form, true);
        AbstractStyleParser skin;
        // The dialog frame and, below, the title bar are each built from the current game cast to
        // AbstractStyleParser, so either throws ClassCastException for another game type.
        dialog = new ListMenu(Strings.dialogFrame(skin = (AbstractStyleParser) Diagnostics.currentGame, skin));
        dialog.title = GameBase.tr("EventEditor[i18n]: Event Editor");
        AbstractStyleParser titleSkin;
        dialog.setContentView(GameBase.sizedPanel(470, 600, 10, new Panel(Strings.titleBar(titleSkin = (AbstractStyleParser) Diagnostics.currentGame, titleSkin), (Widget) column)));
        // Entry 0 is Apply and entry 1 is Delete. Listeners receive these positions as indexes.
        dialog.setItemTitles(new CharSequence[]{GameBase.tr("Apply[i18n]: Apply"), GameBase.tr("Delete[i18n]: Delete")});
        dialog.listener = new DialogListener(this, 9);
    }

    @Override
    public final void drawTo(Widget container, int x, int y) {
        container.placeCentered(dialog);
    }

}
