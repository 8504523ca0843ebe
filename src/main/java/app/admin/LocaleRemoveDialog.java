/*
 * Builds a dialog for removing a locale: a single list with room for 256 entries sits under a
 * Locale caption inside a ListMenu titled "Locale: DEL" that offers Remove and Cancel. The
 * constructor adds no entries to items or itemList and leaves both exposed as public final fields.
 * The ListMenu listener is an ActionHandler created with this view and 7, and drawTo centers the
 * dialog on its target.
 */
package app.admin;

import app.advice.BlinkingLabel;
import app.cache.locale.LocalizedCache;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.menu2.ListMenu;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.skin.AbstractStyleParser;
import app.task.ActionHandler;
import app.ui13.GameBase;
import app.ui8.TextEditor;
import app.ui8.TextLabel;
import app.view2.ItemFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class LocaleRemoveDialog extends ViewBase {
	public final TextEditor itemList;
	public final ObjectList items;

	public static final ItemFactory REMOVE_KEY = new ItemFactory(0x1A);
	public final ListMenu dialog;

	public LocalizedCache listener;

	public LocaleRemoveDialog(IconLinkResolver icon) {
		super(icon);

		LinearLayout column = GameBase.verticalBox(8);
		// 0x100 is 256, the same capacity given to itemList below.
		this.items = new ObjectList(0x100, true);
		this.itemList = new TextEditor(new BlinkingLabel((AbstractStyleParser) Diagnostics.currentGame), 0x100);
		this.itemList.initLabel();
		Element caption = GameBase.leftMiddle(GameBase.styledLabel(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelFont(),
				Strings.localizedLabel("Locale[i18n]: Locale", ": ", new StringBuilder()))));
		Element field = new PaddedWidget(this.itemList, 270, 0);
		GameSettingsMenu row = new GameSettingsMenu("-.", new Element[] { caption, field }, 0);
		column.addChild(row, false);
		this.dialog = new ListMenu(
				Strings.overlay((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame));
		this.dialog.label = "Locale: DEL";
		this.dialog.setItemTitles(
				new CharSequence[] { GameBase.translate("Remove[i18n]: Remove"), GameBase.translate("Cancel[i18n]: Cancel") });
		// Same 8 padding and 440 by 270 frame as the create dialog.
		this.dialog.setContentView(GameBase.framed(GameBase.padded(8, column), 440, 270));
		this.dialog.listener = new ActionHandler(this, 7);
	}

	@Override
	public final void drawTo(Widget target, int x, int y) {
		target.placeCentered(this.dialog);
	}
}
