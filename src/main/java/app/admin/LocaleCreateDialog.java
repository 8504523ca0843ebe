/*
 * Builds a dialog for adding a locale: two TextEditor lists, one of languages and one of
 * countries, each begin with an n/a entry that starts selected and sit in labelled rows inside a
 * ListMenu offering Create and Cancel. The ListMenu listener is an ActionResultHandler built with
 * this view, both lists and 1. drawTo centers the dialog on its target.
 */
package app.admin;

import app.advice.BlinkingLabel;
import app.backend.BackendRegistry;
import app.cache.locale.LocalizedCache;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.locale.Country;
import app.locale.Language;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui2.ActionResultHandler;
import app.ui8.TextEditor;
import app.ui8.TextLabel;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import locale.AppLocale;
import widget.Element;
import widget.Widget;

public final class LocaleCreateDialog extends ViewBase {
	public static final ItemFactory FORM_KEY;

	static {
		FORM_KEY = new ItemFactory(0x19);
	}

	public LocalizedCache formListener;
	public final ListMenu dialog;

	public LocaleCreateDialog(IconLinkResolver icon) {
		super(icon);

		LinearLayout column = GameBase.verticalBox(8);
		// Capacity is the language count plus two, one more than the n/a entry and the languages
		// need; for example, 10 languages give capacity 12 for 11 entries.
		TextEditor languageList = new TextEditor(new BlinkingLabel((AbstractStyleParser) Diagnostics.currentGame),
				Language.ALL_VALUES.length + 2);
		// n/a occupies index 0, so language i of Language.ALL_VALUES sits at list index i + 1, and
		// any mapping from the selection back to a language must subtract one.
		languageList.addItem(GameBase.translate("n/a"), null, null);
		for (int index = 0; index < Language.ALL_VALUES.length; ++index) {
			Language language = Language.ALL_VALUES[index];
			// The current locale is read again on every pass of the loop.
			AppLocale current = AppLocale.getCurrent();
			String name = language.name;

			// Each entry shows the language name in the current locale and in its own locale
			String currentName = BackendRegistry.localize(name, current);
			// A locale built from the language with no country yields the native name, so a
			// language whose current-locale text is X and native text is Y appears as "X (Y)".
			String nativeName = BackendRegistry.localize(name, new AppLocale(language, null));
			languageList.addItem(currentName + " (" + nativeName + ")", null, null);
		}

		// Starting at n/a means no language is preselected.
		languageList.setSelectedIndex(0);

		Element caption = GameBase.leftMiddle(
				GameBase.styledLabel(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(),
						Strings.localizedLabel("Language[i18n]: Language", ": ", new StringBuilder()))));
		Element field = new PaddedWidget(languageList, 270, 0);
		GameSettingsMenu row = new GameSettingsMenu("-.", new Element[] { caption, field }, 0);
		column.addChild(row, false);
		TextEditor countryList = new TextEditor(new BlinkingLabel((AbstractStyleParser) Diagnostics.currentGame),
				Country.ALL_VALUES.length + 2);
		countryList.addItem(GameBase.translate("n/a"), null, null);
		// Countries follow the same offset: the country at index i shows its toString at list
		// index i + 1.
		for (int index = 0; index < Country.ALL_VALUES.length; ++index) {
			countryList.addItem(Country.ALL_VALUES[index].toString(), null, null);
		}

		countryList.setSelectedIndex(0);
		caption = GameBase
				.leftMiddle(GameBase.styledLabel(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(),
						Strings.localizedLabel("Country[i18n]: Country", ": ", new StringBuilder()))));
		field = new PaddedWidget(countryList, 270, 0);
		row = new GameSettingsMenu("-.", new Element[] { caption, field }, 0);
		column.addChild(row, false);

		this.dialog = new ListMenu(
				Strings.overlay((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame));
		this.dialog.label = "Locale: ADD";
		this.dialog.setItemTitles(
				new CharSequence[] { GameBase.translate("Create[i18n]: Create"), GameBase.translate("Cancel[i18n]: Cancel") });
		// The column is padded by 8 and framed at 440 by 270.
		this.dialog.setContentView(GameBase.framed(GameBase.padded(8, column), 440, 270));

		this.dialog.listener = new ActionResultHandler(this, languageList, countryList, 1);
	}

	@Override
	public final void drawTo(Widget target, int x, int y) {
		// x and y are ignored; the dialog is centered on target.
		target.placeCentered(this.dialog);
	}
}
