/*
 * Builds a player's award panel as a vertical stack: a framed 40 by 40 avatar, an info box showing
 * the profile image over a background, a 215-wide button row, an awards box, and a 110-wide status
 * row of a label and a tinted typed value. The profile may be null. user, handler and session are
 * set from outside; StatusListener calls handler.showDetails, so handler must be set before such a
 * listener fires.
 */
package app.awards;

import app.admin.CallbackHub;

import app.crash.Diagnostics;

import app.gameui.GameSettingsMenu;

import app.ui13.GameBase;

import app.ui11.ActionHandler;
import handler.ScreenKey;

import app.render3.AlphaBoxHandler;
import app.render3.ContainerHandler;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.model4.AlphaBox;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.model4.FixedSizeLayout;

import app.effects.Box;

import widget.Element;

import app.ui12.LayoutCells;

import app.advice.DefaultLabelFactory;
import app.advice.TextLabelRenderer;

import app.skin.AbstractStyleParser;

import app.text.TextStyle;

import app.report.UserRecord;
import chat.UserManager;

import app.ui8.PushButton;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;

public final class AwardsScreen extends ViewBase {

	public static final ScreenKey KEY = new ScreenKey(14);
	public UserRecord user;
	public ActionHandler handler;
	/** The session of the panel that shows these awards; its events fill the player rows. */
	public UserManager session;
	public final LinearLayout root = GameBase.stackBox(8);
	public final ContentView avatarView;
	public final AlphaBox infoBox;
	public final TextLabel nameLabel;
	public final PushButton actionButton;
	public final LinearLayout buttonRow;
	public final LinearLayout awardsBox;
	public final TextLabel statusLabel;
	public final TypedLabel statusValue;

	public AwardsScreen(IconLinkResolver resolver, LayoutCells profile) {
		super(resolver);
		ContainerHandler avatarHandler = ((AbstractStyleParser) Diagnostics.currentGame).getContainerHandler();
		// avatarView starts with no content; it is sized to 40 by 40 and framed below.
		this.avatarView = new ContentView(avatarHandler, null);
		root.addChild(GameBase.verticalSpacer(2), false);
		FixedSizeLayout avatar = GameBase.sized(this.avatarView, 40, 40);
		// BorderedPanel variant 0 draws only its outer fill behind the avatar, with an inset of 2.
		root.addChild(GameBase.centered(GameBase.withHeight(50, GameBase.aligned(new BorderedPanel(avatar, 2, 0)))), false);
		ContainerHandler imageHandler = ((AbstractStyleParser) Diagnostics.currentGame).getContainerHandler();
		// profile may be null, as AwardsScreenFactory passes it; the image view then starts empty.
		Box image = profile != null ? profile.image : null;
		ContentView imageView = new ContentView(imageHandler, image);
		AlphaBoxHandler background = ((AbstractStyleParser) Diagnostics.currentGame).getBackgroundHandler();
		infoBox = new AlphaBox(background, imageView, -1);
		root.addChild(GameBase.verticalSpacer(4), false);
		root.addChild(GameBase.centered(GameBase.withHeight(50, GameBase.aligned(infoBox))), false);
		root.addChild(GameBase.verticalSpacer(4), false);
		DefaultLabelFactory nameStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		nameLabel = new TextLabel((TextStyle) nameStyle);
		Object buttonDefaults = PushButton.DEFAULT_TARGET;
		TextLabelRenderer buttonRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createTextLabel();
		// The base color is set on the renderer before the button is built from it.
		buttonRenderer.setBaseColor(-3092272);
		actionButton = new PushButton(buttonRenderer);
		// The button reports through CallbackHub code 21.
		actionButton.listener = new CallbackHub(21);
		buttonRow = GameBase.stackBox(1);
		// buttonRow is a stack box held to 215 wide and 50 high and centered.
		root.addChild(GameBase.centered(GameBase.withHeight(50, GameBase.aligned(GameBase.withWidth(215, buttonRow)))), false);
		root.addChild(GameBase.verticalSpacer(5), false);
		awardsBox = GameBase.verticalBox(4);
		// awardsBox is the one child of root added with true, between fixed spacers.
		root.addChild(awardsBox, true);
		root.addChild(GameBase.verticalSpacer(10), false);
		DefaultLabelFactory statusStyle = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
		statusLabel = new TextLabel((TextStyle) statusStyle);
		DefaultLabelFactory typedStyle = ((AbstractStyleParser) Diagnostics.currentGame).getTypedLabelStyle();
		statusValue = new TypedLabel(typedStyle);
		Element[] statusRow = {statusLabel, GameBase.horizontalSpacer(5), GameBase.tinted(-2130706433, statusValue)};
		// The "..." pattern has one character per cell of statusRow.
		GameSettingsMenu statusMenu = new GameSettingsMenu("...", statusRow, 1);
		root.addChild(GameBase.centered(GameBase.withHeight(50, GameBase.aligned(new FixedSizeLayout(statusMenu, 110, 0)))), false);
	}

	@Override
	public final Element getTarget() {
		return root;
	}
}
