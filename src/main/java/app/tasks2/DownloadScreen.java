/*
 * Menu screen that fills a column layout with a map download title, a ScreenController bound to
 * the registry context and the given map category, and an information section. The information
 * text depends on the app's market mode: under the FREE licence type it describes the two map
 * packs, and otherwise it says that all maps are available. accepts() builds the whole layout each
 * time it is called and always returns true.
 */
package app.tasks2;

import app.awards.ScreenController;
import app.boot.MenuItem;
import app.bundles.ui.MapCategory;
import app.config.ConfigReport;
import app.gui.column.ComponentWrapper;
import app.gui.column.ColumnLayout;
import app.state.GameRegistry;
import app.system.LicenseType;
import app.ui.MainPanel;
import app.ui8.TextView;
import app.ui13.GameBase;

public final class DownloadScreen extends MenuItem {

	public final MapCategory filter;

	@Override
	public final boolean accepts(ColumnLayout layout) {
		String title = GameBase.translate("MapDownload[i18n]: Map Download");
		TextView titleView = new TextView(title);
		layout.setChildFlags(titleView, false, false, false);
		// The ScreenController gets the category from the constructor, so each DownloadScreen
		// lists only that category.
		layout.setChildFlags(new ScreenController(GameRegistry.context, null, filter), false, true, true);
		String infoTitle = GameBase.translate("Information[i18n]: Information");
		layout.setChildRolled(new TextView(infoTitle));
		String info;
		// Only the FREE licence type gets the two-paragraph pack text, joined by a blank line.
		if (ConfigReport.getApp().loader.marketMode == LicenseType.FREE) {
			info = GameBase.translate(
					"MapDownloadInfoAllMapsETC[i18n]: Get the {BOLD}All Maps & Modding{/BOLD} pack to have access to every single map in the game.") + "\n\n"
					+ GameBase.translate(
							"MapDownloadInfoMapsByModdersETC[i18n]: The {BOLD}Modded Maps{/BOLD} pack gives access to every single map in this section except the \"Official\" maps.");
		} else {
			info = GameBase.translate(
					"MapDownloadAllAvailableMapsETC[i18n]: All the maps, including player-made and official maps.");
		}
		ComponentWrapper infoView = new ComponentWrapper(
				MainPanel.createBlogPanel(
						info));
		// The information panel is added last, below the title and the list.
		layout.setChildFlags(infoView, true, true, false);

		return true;
	}

	/**
	 * filter is kept for every later call to accepts().
	 */
	public DownloadScreen(MenuItem parent, MapCategory filter) {
		super("Download[i18n]: Download", parent);
		this.filter = filter;
	}

}
