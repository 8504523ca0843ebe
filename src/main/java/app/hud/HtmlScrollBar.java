package app.hud;

import app.gameui.GameHudView;

/**
 * The game's heads-up layer; overlay is the view that shows its notices.
 */
public class HtmlScrollBar {
	public GameHudView overlay;
}
