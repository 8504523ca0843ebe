package app.bundles.ui;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.modpack.ModRecord;
import app.ui13.GameBase;

/**
 * One row of the pack list of PackBrowserScreen: a horizontal line that shows the pack's name and
 * holds what the screen's search, filter and sort orders read (its info, description, rating and
 * the user's favourite mark).
 */
public final class GameHost extends LinearLayout {

	public final ModRecord info;
	public final String name;
	public final String description;
	public final double rating;
	public boolean favorite;

	public GameHost(ModRecord info, String description, double rating, boolean favorite) {
		super(Orientation.HORIZONTAL);
		this.info = info;
		this.name = info.getName();
		this.description = description;
		this.rating = rating;
		this.favorite = favorite;
		addChild(GameBase.wrapLabel(name), true);
	}
}
