package app.collect;

import app.info.AppUtils;
import app.model5.Piece;
import app.ui3.ActionCallback;
import async.ErrorHandler;
import task.DispatchCallback;

/**
 * Tells the screen, dialog or launcher that keeps it which follow-up it was opened for. The
 * receivers test it for null and switch on kind; kind 16, for example, starts a tutorial when
 * one is picked.
 */
public final class Callbacks implements ActionCallback, app.gameui.Callback {
	/** The shared handler for errors that are reported and not rethrown. */
	public static final ErrorHandler ERROR_HANDLER = ErrorHandler.DEFAULT;

	public final int kind;

	public Callbacks(int kind) {
		this.kind = kind;
	}

	/**
	 * Returns the largest display scale the screen layout is drawn at: scales up to 2 are kept,
	 * higher ones are drawn at 2 and the window size shrinks by the ratio (see DisplayScaler).
	 */
	public static float maxScale(float scale) {
		return scale > 2f ? 2f : scale;
	}

	/**
	 * Whether a bot may act with the piece: it is alive and stands free on the map, not mounted in a
	 * carrier (only pieces with a movement have orders, and so can be mounted).
	 */
	public static boolean isEligible(Piece piece) {
		return !piece.dead && (!piece.hasMovement || !piece.orders.isMounted());
	}

	/**
	 * Whether a realm's plan leaves the piece out: a piece that moves holds no building slot.
	 */
	public static boolean isExcluded(Piece piece) {
		return piece.hasMovement;
	}

	/**
	 * Builds the document of a page that shows it in a building box (MainPanel.createBuildingBox).
	 * Kind 17, the Guide page: the game manual in the current locale. Kind 18, the Credits page of
	 * the guide: the application's release information (team, resources, tools, copyrights) as
	 * start-up wrote it (AppUtils.gameSettings).
	 */
	@Override
	public void onAction(DispatchCallback click) {
		switch (kind) {
			case 17:
				click.onSuccess(AppUtils.buildHelpDocument(locale.AppLocale.getCurrent()));
				return;
			case 18:
				click.onSuccess(AppUtils.gameSettings.buildDocument());
				return;
			default:
				throw new IllegalStateException("Callbacks kind " + kind + " builds no document.");
		}
	}

	/**
	 * The option chosen in a dialog. Kind 28, the login failure dialog: option 0 (Proxy...) opens
	 * the proxy dialog, prefilled from the stored proxy address; the chosen proxy goes back to the
	 * settings.
	 */
	@Override
	public void onProgress(int option) {
		if (kind == 28 && option == 0) {
			app.client.GameSettings settings = (app.client.GameSettings) app.state.GameRegistry.context.settingsProvider;
			app.editor6.DialogLauncher.showProxyDialog(new app.client.FlagBinding(settings, 17), settings.netIoChoiceProxy,
					net.rallaro.ProxyEndpoint.parse(AppUtils.current.settings.proxyAddress));
		}
	}

	/** The dialog's answer came through onProgress; nothing is left to do when it closes. */
	@Override
	public void onDone() {
	}
}
