package app.bundles.ui;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.modpack.ModRecord;
import app.daemon.ComponentProvider;
import app.ui13.GameBase;
import icons.IconLinkResolver;

/**
 * One row of the pack list of PackBrowserScreen: a horizontal line that shows the pack's name and
 * holds what the screen's search, filter and sort orders read (its info, description, rating and
 * the user's favourite mark), and the pack's download slot beside the name: a MapDownloadScreen
 * for the pack, whose action slot loads it, shows its download and then that it is installed.
 */
public final class GameHost extends LinearLayout {

	public final ModRecord info;
	public final String name;
	public final String description;
	public final double rating;
	public boolean favorite;
	/** The pack's download slot, or null when the row has none. */
	public MapDownloadScreen download;

	public GameHost(ModRecord info, String description, double rating, boolean favorite) {
		super(Orientation.HORIZONTAL);
		this.info = info;
		this.name = info.getName();
		this.description = description;
		this.rating = rating;
		this.favorite = favorite;
		addChild(GameBase.wrapLabel(name), true);
	}

	/** Adds the pack's download slot to the row, with the context that its actions run in. */
	public GameHost withDownload(IconLinkResolver icons, ComponentProvider context) {
		// the lock's icons (the pack is locked until its licence is bought), cut from the menu's lower texture
		app.parse.TaskDispatcher lockIcons = new app.parse.TaskDispatcher(19);
		app.scale.ScaleConfig texture = ((app.menu.MenuDialTextures) app.state.ResourceCache.get(app.menu.MenuDialTextures.TYPE)).lowerTexture;
		lockIcons.normalIcon = new app.effects.Box(126, 0, 30, 30, texture);
		lockIcons.activeIcon = new app.effects.Box(126, 30, 30, 30, texture);
		download = new MapDownloadScreen(icons, lockIcons);
		download.settings = context;
		download.pendingRequest = info;
		download.locker = GameBase.createAlignedWidget();
		download.canvas.setSingleChild(download.locker);
		addChild(download.canvas, false);
		return this;
	}
}
