/*
 * Builds the avatar editor dialog: a column holding the avatar selection widget, wrapped in a
 * themed panel sized 450 by 410, inside a dialog with a translated title and a single Apply
 * button. Selection changes go to GuideTask kind 22 on this view and the Apply button to
 * DialogAction kind 1. Drawing only centers the dialog.
 */
package app.avatar2;

import app.callbacks.ComponentFactory;
import app.callbacks.FixedSizeView;
import app.checkout.GameFormController;
import app.callback5.ExtendedPairPredicate;
import app.daemon.ComponentProvider;
import app.crash.Diagnostics;
import dialog.Dialog;
import app.ui13.GameBase;
import handlers.DialogAction;
import app.task.GuideTask;
import app.model4.LinearLayout;
import icons.IconLinkResolver;
import icons.ViewBase;
import views.Panel;
import app.gui.column.Strings;
import app.theme.Theme;
import widget.Widget;

public final class AvatarEditorDialog extends ViewBase {
    public static final ComponentFactory PRESET = new ComponentFactory(23);
    public ComponentProvider provider;
    public GuideTask selectAction;
    public final GameFormController selector;
    public final Dialog dialog;
    /** The form of the editor: the avatar editor panel and the feature it edits. */
    public final FixedSizeView form;

    public AvatarEditorDialog(IconLinkResolver factory) {
        super(factory);
        LinearLayout column = GameBase.column(4);
        AvatarSelectionScreen avatarSelector;
        // The selection screen and its widget refer to each other: the widget wraps the screen,
        // and the screen's scrollView is a GuideTask kind 20 on the widget.
        GameFormController selectorWidget = new GameFormController(avatarSelector = (AvatarSelectionScreen) factory.getIcon(AvatarSelectionScreen.FACTORY), 5);
        avatarSelector.scrollView = new GuideTask(selectorWidget, 20);
        selectorWidget.setHint(null);
        selector = selectorWidget;
        selector.action = new GuideTask(this, 22);
        // form wraps the editor panel in a FixedSizeView; only the selector goes into the column.
        form = new FixedSizeView((AvatarEditorPanel) factory.getIcon(AvatarEditorPanel.PANEL_SIZE));
        column.addChild(selector, true);
        Theme theme;
        dialog = new Dialog(Strings.dialogStyle(theme = (Theme) Diagnostics.currentGame, theme));
        dialog.title = GameBase.translate("AvatarEditor[i18n]: Avatar Editor");
        Theme panelTheme;
        dialog.setContentView(GameBase.sized(new Panel((ExtendedPairPredicate) Strings.panelStyle(panelTheme = (Theme) Diagnostics.currentGame, panelTheme), (Widget) column), 450, 410));
        // A single item title gives the dialog one button, entry 0, which AsyncCallback kind 1
        // re-enables after a failed save.
        dialog.setItemTitles(new CharSequence[]{GameBase.translate("Apply[i18n]: Apply")});
        dialog.buttonAction = new DialogAction(this, 1);
    }

    @Override
    public final void drawTo(Widget container, int width, int height) {
        // Width and height are ignored; the dialog is just centered in the container.
        container.placeCentered(dialog);
    }
}
