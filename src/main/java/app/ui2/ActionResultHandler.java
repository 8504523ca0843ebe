package app.ui2;

import app.admin.LocaleCreateDialog;
import app.gameui.Label;
import app.gui.column.Strings;
import app.locale.Country;
import app.locale.Language;
import app.menu2.IndexedClickListener;
import app.task.TaskRunner;
import app.ui8.TextEditor;
import locale.AppLocale;
import social.DialogHolder;

/**
 * Listener of a dialog's choices, chosen by kind; payload is the dialog's owner and border and
 * secondField the two fields whose values the choice reads.
 * <ul>
 * <li>1: the create-locale dialog's Create and Cancel. Create sends the locale of the selected
 * language and country, with no text yet; the answer goes to a TaskRunner of kind 16, which hides
 * the progress, tells that the locale was added and closes the dialog. Cancel leaves it to the
 * menu, which closes itself before its listener runs.</li>
 * </ul>
 */
public final class ActionResultHandler implements IndexedClickListener {
	public final int kind;
	public final Object payload;
	public final Object border;
	public final Object secondField;

	public ActionResultHandler(Object payload, Object border, Object secondField, int kind) {
		this.kind = kind;
		this.payload = payload;
		this.border = border;
		this.secondField = secondField;
	}

	@Override
	public void onClick() {
		onIndexClick(0);
	}

	@Override
	public void onIndexClick(int index) {
		switch (this.kind) {
		case 1: {
			if (index != 0) {
				break;
			}
			LocaleCreateDialog dialog = (LocaleCreateDialog) this.payload;
			// Entry 0 of both lists is "n/a", so list index i stands for ALL_VALUES[i - 1] and 0
			// leaves that part of the locale empty.
			int languageIndex = ((TextEditor) this.border).selectedIndex;
			int countryIndex = ((TextEditor) this.secondField).selectedIndex;
			Language language = languageIndex > 0 ? Language.ALL_VALUES[languageIndex - 1] : null;
			Country country = countryIndex > 0 ? Country.ALL_VALUES[countryIndex - 1] : null;
			if (language == null) {
				// A locale needs its language; with none chosen there is nothing to create.
				break;
			}
			AppLocale locale = AppLocale.of(language, country);
			Label label = Strings.buildLabel("adding[i18n]: adding", new StringBuilder(), "...", false);
			dialog.formListener.submitLocale(new TaskRunner(new DialogHolder(dialog, this), label, 16), "", locale);
			break;
		}
		default:
			break;
		}
	}
}
