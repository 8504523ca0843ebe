/*
 * Main menu button with two modes. Mode 0 is Download: its subtitle is the network monitor's
 * status and it opens a DownloadScreen for the NORMAL map category. Any other mode is Modding: it
 * builds a Modding submenu holding one Editor button and forwards the parent to it.
 */
package app.tasks2;

import app.bundles.ui.MapCategory;
import app.menu.MenuItem;
import app.menu.MenuItemRow;
import app.network.NetworkManager;
import app.state.GameRegistry;

public final class ModdingButton extends MenuItem {

	public final int mode;
	public final MainMenu parent;

	@Override
	public String getSubtitle() {
		switch (mode) {
		case 0:
			// Reads the live monitor status each time the subtitle is asked for.
			return ((NetworkManager) GameRegistry.context.contextProvider).monitor.getStatus();
		default:
			return super.getSubtitle();
		}
	}

	@Override
	public final void execute(MenuItemRow row) {
		switch (mode) {
		case 0: {
			MapCategory cat = MapCategory.NORMAL;
			parent.forward(new DownloadScreen(parent, cat));
			return;
		}
		default: {
			MainMenu menu = new MainMenu("Modding[i18n]: Modding", parent, 4);
			// The submenu is passed to the Editor button as its parent, so that button's editor
			// runs from the submenu.
			menu.addItem(new EditorButton(menu));
			parent.forward(menu);
			return;
		}
		}
	}

	public ModdingButton(MainMenu parent, int mode) {
		// Mode 1 selects the Modding label, colour and code 12; any other mode selects Download,
		// its colour and 11.
		super(mode == 1 ? "Modding[i18n]: Modding" : "Download[i18n]: Download", mode == 1 ? 0xFFFFD200 : 0xFFF0F0F0, mode == 1 ? (byte) 12 : (byte) 11,
				false);
		this.mode = mode;
		this.parent = parent;
	}

}
