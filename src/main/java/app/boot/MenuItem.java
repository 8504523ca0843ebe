/*
 * Base for a menu node that keeps its entries in an ordered list and gives a translated label,
 * cached per locale. A child node starts with an EditorButton entry. A root node starts with a
 * quit entry, but only once the app is ready and its platform is desktop, and addItem keeps that
 * entry last. forward passes a node to the attached StateMenu, and subclasses decide through
 * accepts which column layouts they fit.
 */
package app.boot;

import app.collect.ObjectList;
import app.config.ConfigReport;
import app.gui.column.ColumnLayout;
import app.i18n.ActiveBundle;
import menu.MenuEntry;
import app.menu.StateMenu;
import app.system.Platform;
import app.system.Platform2;
import app.tasks2.EditorButton;
import app.tasks2.RandomGameMenuItem;
import app.translate.ServiceInfo2;
import app.ui13.GameBase;
import locale.AppLocale;

public abstract class MenuItem implements MapActions {

	public static final int CODE_THREE = 3;
	public static final int CODE_FOUR = 4;
	public static final int CODE_FIVE = 5;
	public static final int CODE_SIX = 6;
	public static final int CODE_SEVEN = 7;
	public static final int CODE_NINE = 9;
	public static final int CODE_TEN = 10;
	public static final int CODE_ELEVEN = 11;
	public static final int CODE_TWELVE = 12;
	public static final int CODE_THIRTEEN = 13;
	public static final int CODE_FOURTEEN = 14;
	public static final int CODE_FIFTEEN = 15;
	public static final int CODE_SIXTEEN = 16;
	public static final int CODE_SEVENTEEN = 17;
	public static final int CODE_BASE = 2;
	public final MenuItem parent;
	public final String text;
	public AppLocale cachedLocale;
	public String cachedText;
	public final ObjectList items;
	public StateMenu target;
	public boolean quitAdded;

	public MenuItem(String text, MenuItem parent) {
		this.parent = parent;
		this.text = GameBase.translate(text);
		this.quitAdded = false;
		this.items = new ObjectList(10, true);
		if (parent != null) {
			this.addItem(new EditorButton(this));
		} else if (ConfigReport.getApp().isReady()) {
			ServiceInfo2 info;
			Platform platform = (info = ConfigReport.getApp().getServiceInfo()) != null ? info.platform
					: Platform.UNKNOWN;
			if (platform.kind == Platform2.DESKTOP) {
				// quitAdded is set only after this insert, so the quit entry itself goes in at
				// index 0 rather than before itself.
				this.addItem(new RandomGameMenuItem(-65526, 1, 2, false, "Quit[i18n]: Quit"));
				this.quitAdded = true;
			}
		}

	}

	// Inserts before the quit entry when one was added.
	public final void addItem(MenuEntry entry) {
		// With quitAdded the index is size - 1, the quit entry's slot. With three entries the new
		// one is inserted at index 2.
		int index = this.items.size + (this.quitAdded ? -1 : 0);
		this.items.insert(index, entry);
	}

	public void onChanged(boolean changed) {
	}

	public final void forward(MenuItem item) {
		// Does nothing until a StateMenu target has been set.
		if (this.target != null) {
			this.target.attachScreen(item);
		}

	}

	@Override
	public final String toString() {
		AppLocale locale = AppLocale.getCurrent();
		if (this.text == null) {
			return null;
		} else {
			// The label is localized again only when the current locale differs from the cached
			// one, so repeated calls in one locale reuse cachedText.
			if (locale != this.cachedLocale) {
				this.cachedLocale = locale;
				String source = this.text;
				this.cachedText = ActiveBundle.current.localize(source, locale);
			}

			return this.cachedText;
		}
	}

	public abstract boolean accepts(ColumnLayout layout);
}
