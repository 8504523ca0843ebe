package app.task;

import app.admin.LocaleRemoveDialog;
import app.gameui.Label;
import app.gui.column.Strings;
import app.menu2.IndexedClickListener;
import locale.AppLocale;

/**
 * Listener of a dialog's choices, chosen by kind; the dialog is the content.
 * <ul>
 * <li>7: the remove-locale dialog's Remove and Cancel. Remove sends the removal of the locale
 * selected in the dialog's list; the answer goes to a TaskRunner of kind 17, which hides the
 * progress, tells that the locale was removed and closes the dialog. Cancel leaves it to the menu,
 * which closes itself before its listener runs.</li>
 * </ul>
 */
public final class ActionHandler extends Wrapper implements IndexedClickListener {
    public final int kind;

    public ActionHandler(final Object content, final int kind) {
        super(content);
        this.kind = kind;
    }

    @Override
    public void onClick() {
        onIndexClick(0);
    }

    @Override
    public void onIndexClick(final int index) {
        switch (kind) {
            case 7: {
                if (index != 0) {
                    break;
                }
                final LocaleRemoveDialog dialog = (LocaleRemoveDialog) content;
                // The list and the locales are filled in step, so the list's index picks the
                // locale; with none selected there is nothing to remove.
                final int selected = dialog.itemList.selectedIndex;
                if (selected < 0 || selected >= dialog.items.size) {
                    break;
                }
                final AppLocale locale = (AppLocale) dialog.items.get(selected);
                final Label label = Strings.buildLabel("removing[i18n]: removing", new StringBuilder(), "...", false);
                dialog.listener.removeLocale(new TaskRunner(this, label, 17), locale);
                break;
            }
            default:
                break;
        }
    }
}
