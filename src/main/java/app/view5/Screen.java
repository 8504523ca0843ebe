package app.view5;

import app.account.UserId;
import game2.GameState;
import util.compare.FieldMarker;

/** An interface representing a UI screen with layout and map data. */
public interface Screen extends FieldMarker {
	
	/** Obtains the user identifier associated with the layout object. */
	UserId getLayout();

	/** Returns whether the screen is active. */
	boolean isActive();
	
	/** Obtains the map state associated with the screen. */
	GameState getMap();

	/** Returns whether the screen content is visible. */
	boolean isVisible();
	
}
