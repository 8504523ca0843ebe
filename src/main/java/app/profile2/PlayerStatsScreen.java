/*
 * Shows player stats in a centred popup that holds a loading label from the start. Before the
 * popup is assembled, a TaskCallback receiving a host that wraps the same content container,
 * together with the user resource xui/map.json, is handed to the loader. The content is padded,
 * wrapped in a touch scroller and boxed at 480 by 800.
 */
package app.profile2;

import app.asset.Loader;
import app.avatar.TaskCallback;
import app.config.ConfigReport;
import app.model4.LinearLayout;
import app.model4.InsetWidget;
import app.ui8.TextItem;
import app.counter.ResettableCounter;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.layout.ButtonPanelView;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.menu2.PopupWidget;
import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.vfs.VfsFile;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class PlayerStatsScreen extends ViewBase {
	/**
	 * Page key 22 identifies this screen.
	 */
	public static final PageKey KEY = new PageKey(22);

	@Override
	public final void drawTo(Widget target, int width, int height) {
		ComponentProvider provider = GameRegistry.context;
		LinearLayout content = GameBase.container();
		String loadingText = Strings.withSuffix("loading[i18n]: loading", "...", new StringBuilder());
		content.setContent(new TextItem(loadingText));
		ViewHost host = new ViewHost(provider, content);
		VfsFile mapFile = ConfigReport.getApp().getUserResource("xui/map.json", false);
		// The loader gets the file and a TaskCallback of kind 9 holding the host, whose content is
		// the container that is shown below.
		Loader.loadDecoded(new TaskCallback(9, host, mapFile, false), mapFile, null);
		ButtonPanelView popupStyle = ((AbstractStyleParser) Diagnostics.currentGame).popupStyle();
		PopupWidget popup = new PopupWidget(popupStyle, null, null, null);
		popup.label = GameBase.translate("PlayerStats[i18n]: Player Stats");
		AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
		OrientedScrollView scrollStyle = Strings.scrollStyle(skin, skin);
		InsetWidget padded = GameBase.pad(content, 6, 2, 0, 8);
		// The padding of 6, 2, 0, 8 and the scroller wrap the content so that long stats scroll
		// inside the fixed-size box.
		popup.setContentView(GameBase.sizedBox(480, 800, 10, new TouchScroller((ResettableCounter) scrollStyle, (Element) padded)));
		target.placeCentered(popup);
	}

	public PlayerStatsScreen(Object owner) {
		super(owner);
	}
}
