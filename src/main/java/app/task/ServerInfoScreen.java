/*
 * Shows a loading line, then asks the network service for server details and routes the outcome to
 * a DispatchCallback. showServerInfo swaps the loading line for a panel built from a ServerInfo.
 * Without a context or a traffic manager, an error popup appears and every field is filled with
 * "<missing>" instead.
 */
package app.task;

import task.DispatchCallback;
import app.callbacks.ComponentFactory;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.gui.column.Strings;
import app.model4.LinearLayout;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.task.ServerInfo;
import app.state.GameRegistry;
import app.stream.StreamRequest;
import app.ui.MainPanel;
import ui.overlay.OverlayDialog;
import app.ui13.GameBase;
import app.ui2.CachedDelegate;
import app.ui8.TextItem;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class ServerInfoScreen extends ViewBase {

	public static final ComponentFactory SCREEN_KEY = new ComponentFactory(14);

	public final LinearLayout content = GameBase.verticalBox(2);

	public ServerInfoScreen() {
		super(Icons.DEFAULT);

		this.content.addChild(new TextItem(
			Strings.joinTranslated("loading[i18n]: loading", "...", new StringBuilder())), true);

		ComponentProvider context = GameRegistry.context;
		if (context != null) {
			BaseNetworkService service = ((NetworkManager) context.contextProvider).trafficManager;
			if (service != null) {
				DispatchCallback callback = new DispatchCallback(this, 1);

				OverlayDialog connection = (OverlayDialog) service.connection;

				// An exception while building or sending the request is passed to the same
				// callback, so both outcomes reach it.
				try {
					StreamRequest request = connection.beginStreamRequest();
					request.writeByte((byte) 2);
					request.send(new CachedDelegate(callback, 14));
				} catch (Exception e) {
					callback.onResult(e);
				}

				// Returning here skips the fallback below, and the loading line stays until
				// showServerInfo replaces it.
				return;
			}
		}

		AbstractFontRenderer.showErrorPopup(
			"Could not load server data. Missing data is indicated as \"<missing>\".", null);
		ServerInfo missingInfo = new ServerInfo();
		missingInfo.username = "<missing>";
		missingInfo.displayName = "<missing>";
		missingInfo.avatarUrl = "<missing>";
		missingInfo.status = "<missing>";
		this.showServerInfo(missingInfo);
	}

	@Override
	public Element getTarget() {
		return this.content;
	}

	public final void showServerInfo(ServerInfo info) {
		LinearLayout panel = this.content;
		// All children are removed first, so repeated calls leave only the newest info panel.
		panel.removeAllChildren();
		panel.addChild(MainPanel.createBuildingBox(new GuideTask(info, 5), true), true);
	}
}
