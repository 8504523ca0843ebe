/*
 * Reacts to a string value, ignoring its content, by acting on a push button fixed at
 * construction. Kinds 0 and 1 show the button's link; any other kind gives the button a freshly
 * built help menu.
 */
package app.ui2;

import app.editor.AbstractFontRenderer;
import app.gui.column.ComponentWrapper;
import markup.TextBuilder;
import app.menu2.DropdownMenu;
import app.ui13.GameBase;
import app.ui8.LinkWidget;
import app.ui8.PushButton;
import app.ui8.StringListener;

public final class HelpLinkListener implements StringListener {

	public final int kind;
	public final PushButton button;

	public HelpLinkListener(final PushButton imgButt, final int key) {
		this.kind = key;
		this.button = imgButt;
	}

	@Override
	public final void onValue(String value) {
		switch (this.kind) {
			case 0:
			{
				AbstractFontRenderer.showLink(this.button);
			}
			break;
			case 1:
			{
				AbstractFontRenderer.showLink(this.button);
			}
			break;
			default:
				// Builds new text on each call: a heading line and a two-point list of translated
				// steps. The text is placed in a dropdown 300 wide with no height limit, which
				// replaces the button's menu.
				final TextBuilder stringConsumer = TextBuilder.create(4, null);
				stringConsumer.appendText("{LINE}" + GameBase.translate("FREEMaps[i18n]: FREE Maps") + ":{/LINE}");
				final String[] it8s = new String[] {
						GameBase.translate("FREEMapsPoint01ETC[i18n]: go to \"Maps & Modding\"."),
						GameBase.translate("FREEMapsPoint02ETC[i18n]: select the button for FREE maps.")
				};
				stringConsumer.appendList(4, it8s, 1);

				final DropdownMenu menu = new DropdownMenu();
				menu.setContentView(GameBase.sized(
						new ComponentWrapper(new LinkWidget(stringConsumer)), 300, Integer.MAX_VALUE));
				this.button.setMenu(menu);
		}
	}

}
