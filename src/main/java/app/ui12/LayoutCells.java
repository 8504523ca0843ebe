package app.ui12;

import app.editor.AbstractFontRenderer;
import app.effects.Box;
import app.pixel.Canvas;
import app.gameui.Label;

/**
 * The shared set of icons that the editor toolbars, game option screens and game type selector
 * show; one instance is handed to every factory that builds them. The numbered cells are the
 * timeline editor's canvases, cell0 being the first (base) canvas.
 */
public final class LayoutCells {

	public Canvas cell0;
	public Canvas cell1;
	public Canvas cell2;
	public Canvas cell3;
	public Canvas cell4;
	public Canvas cell5;
	public Canvas cell7;
	public Canvas cell8;
	public Canvas cell9;
	public Canvas cell10;
	public Canvas cell11;
	public Canvas cell12;
	public Canvas cell14;
	public Canvas cell15;

	public Canvas enableAudioCell;
	public Canvas removeAudioCell;
	public Canvas selectAudioCell;

	public Canvas copyLayer;
	public Canvas removeLayer;
	public Canvas showHideLayer;
	public Canvas updateLayer;

	public Canvas balancedMap;
	public Canvas playerCount;
	public Canvas randomlyGenerated;
	public Canvas teamCount;

	public Canvas bettingCoinsIcon;
	public Canvas competitionIcon;
	public Canvas incognitoModeIcon;
	public Canvas numberOfPlayersIcon;
	public Canvas passwordProtectedIcon;
	public Canvas publiclyViewableIcon;
	public Canvas rankedEventIcon;
	public Canvas ratedGameIcon;
	public Canvas singleMatchIcon;
	public Canvas sponsoredCoinsIcon;
	public Canvas sponsoredMapIcon;

	/** The icons of a scheduled event's row: a game on a live clock, or a turn-based one. */
	public Canvas clockIcon;
	public Canvas flagIcon;

	/** The pictures of an event's row while its region feature is on, and while it is off. */
	public app.film.Picture activeIcon;
	public app.film.Picture inactiveIcon;

	/** The image that an awards screen built with these cells shows in its info box. */
	public Box image;

	/**
	 * Shows a progress notice with the given, already translated text; the caller dismisses it
	 * when the work is done.
	 */
	public static Label showProgress(String text, boolean cancelable) {
		return AbstractFontRenderer.showProgress(text, cancelable);
	}

	/** Shows the error popup for a failed action; callers pass no extra detail. */
	public static void showError(Exception error, Object detail) {
		AbstractFontRenderer.showThrowablePopup(error, null);
	}
}
