package app.ui2;

import app.achievements.Award;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.draw.Drawable;
import app.editor.AbstractFontRenderer;
import app.editor2.PanelWidget;
import app.effects.Box;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.state.AchievementScreenFactory;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The popup that announces an award when it is unlocked: the award's picture beside a fixed
 * title and the award's name, over the skin's panel. The menu shows it in its left transition;
 * its panel widget (kind 3) draws the frame and the title and steps through the pending awards.
 */
public final class AchievementScreen extends ViewBase {

	/** The key a resolver builds this screen for; the factory hands it the game's context. */
	public static final AbstractFontRenderer KEY = new AbstractFontRenderer(10) {
		@Override
		public IconFactory createLayout() {
			return new AchievementScreenFactory(GameRegistry.context);
		}
	};

	/** The game's context: its settings say whether popups show, its usage tracker lists awards. */
	public final ComponentProvider viewTheme;
	/** The frame drawn behind the popup. */
	public final Drawable panel;
	/** The font of the title. */
	public final ScopedStateNode font;
	/** The translated title drawn above the award's name. */
	public final String title;
	/** The award shown now; null while none is. */
	public Award session;
	/** Frame count until which the current step (showing, or the pause after it) lasts. */
	public long lastUnlockTime;
	/** Shows the award's picture. */
	public final ContentView layout;
	/** Shows the award's name. */
	public final TextLabel badge;
	public final PanelWidget root;

	public AchievementScreen(IconLinkResolver resolver, ComponentProvider context) {
		super(resolver);
		this.viewTheme = context;
		this.lastUnlockTime = Long.MIN_VALUE;
		AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
		Canvas panelImage = skin.getPanelImage();
		this.panel = panelImage instanceof ScaleConfig config ? new Box(config) : new Box((ScaleConfig) null);
		this.font = ScopedStateNode.withState(skin.getTextSizeNormal(), TintSettings.createDefault());
		this.title = GameBase.translate("AchievementUnlocked[i18n]: Achievement Unlocked!");
		this.layout = new ContentView();
		this.badge = new TextLabel("");

		// The title is drawn by the panel widget at 73, 13 (198 by 30): the name sits below it,
		// right of the 64 by 64 picture.
		LinearLayout text = GameBase.verticalBox(2);
		text.addChild(GameBase.verticalSpacer(30), false);
		text.addChild(GameBase.leftTop(this.badge), true);
		LinearLayout row = GameBase.horizontalBox(2);
		row.addChild(GameBase.sized(this.layout, 64, 64), false);
		row.addChild(GameBase.padded(text, 5, 5, 0, 0), true);
		this.root = new PanelWidget(this, new AlignedWidget(GameBase.sized(row, 276, 70)));
	}

	@Override
	public Element getTarget() {
		return this.root;
	}
}
