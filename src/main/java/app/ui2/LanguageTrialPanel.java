/*
 * Builds a framed page, sized from the menu's lower texture region, that holds a players screen
 * bound to the map store's download queue. The constructor sizes the frame to the region's height
 * and pads an inner row. It then adds a spacer to that row, followed by the screen controller.
 * getTarget returns the frame.
 */
package app.ui2;

import app.atlas.ManagedRegion;
import app.avatar2.ComponentFactory;
import app.awards.ScreenController;
import app.bundles.ui.PlayersScreen;
import app.client.DownloadQueue;
import app.client.MapStore;
import app.crash.Diagnostics;
import app.effects.ThreePartLayout;
import app.font.FontMetrics;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.render3.FrameStyle;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.Icons;
import widget.Element;

public final class LanguageTrialPanel extends BaseView {
	public static final ComponentFactory KEY = new ComponentFactory(24);
	public boolean dirty;
	public boolean visible;
	/** Whether the match shown allows the trial, as MainPanel.setMatch hands it on. */
	public boolean trialEnabled;
	public final ThreePartLayout contentLayout;
	public final LayoutParams pageView;
	public final ScreenController screen;

	public LanguageTrialPanel(IconLinkResolver icons, PanelBuilder data) {
		super(icons);
		this.dirty = false;
		this.visible = true;
		// The builder's owner must be a ManagedRegion. Its width and height bound the three-part
		// layout, and its height also sets the page height.
		ManagedRegion region = (ManagedRegion) data.owner;
		this.contentLayout = new ThreePartLayout(data.owner, 0, 49, 68, region.regionWidth, 0, region.regionHeight, false, 0);
		LinearLayout innerContent = GameBase.box(8);
		FrameStyle frameStyle = ((AbstractStyleParser) Diagnostics.currentGame).frameStyle();
		this.pageView = new LayoutParams(this, frameStyle, 1);
		int pageHeight = ((ManagedRegion) data.owner).regionHeight;
		// The height is written and a layout is requested only when it differs. For example, a
		// region 120 high against a frame already 120 high skips requestLayout.
		if (pageHeight != this.pageView.height) {
			this.pageView.height = pageHeight;
			this.pageView.requestLayout();
		}
		// The inner row is padded by 55, 20, 7 and 0, then wrapped in a PaddedWidget with 128 and
		// 46 before becoming the frame's content.
		InsetWidget headerBar = GameBase.pad(innerContent, 55, 20, 7, 0);
		this.pageView.setContent(new PaddedWidget(headerBar, 128, 46));

		FontMetrics fontMetrics = ((AbstractStyleParser) Diagnostics.currentGame).fontMetrics();
		innerContent.addChild(GameBase.emptySpacer(), true);
		PlayersScreen playersScreen = new PlayersScreen(Icons.DEFAULT, fontMetrics, -13172992);
		// Without a cache provider the queue is null, so both the controller's callback and the
		// screen's player list are left null.
		DownloadQueue downloadQueue = viewTheme.cacheProvider != null ? ((MapStore) viewTheme.cacheProvider).downloadQueue : null;
		this.screen = new ScreenController(playersScreen, 21);
		screen.callback = downloadQueue;
		playersScreen.playerList = downloadQueue;
		playersScreen.selectedIndex = Integer.MIN_VALUE;

		innerContent.addChild(this.screen, false);
	}

	@Override
	public final Element getTarget() {
		return this.pageView;
	}
}
