/*
 * Builds the streaming membership page as one ColumnLayout of three panels. The first is a
 * scrollable rich-text explanation with a heading, a feature list, the support email address and a
 * list of details to send. Below it sit a Public Games row with a Watch button and an All Games
 * row with a List All button. The two buttons' listeners are MapActions objects bound to this
 * screen, created with 0 and 1 respectively. getTarget returns that layout, so it is the page's
 * whole content.
 */
package app.profile2;

import app.action2.ScreenType;
import app.advice.ButtonSkin;
import app.advice.DefaultLabelFactory;
import app.advice.NodeGroup;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.info.AppUtils;
import markup.TextBuilder;
import app.model4.InsetWidget;
import app.render.OrientedScrollView;
import app.render.PaddedBoxRenderer;
import app.render.SpacerRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.LinkWidget;
import app.ui8.TextLabel;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import spacing.SpacingPolicy;
import widget.Element;

public final class StreamingMembershipScreen extends ViewBase {

	/**
	 * Set once in the static initializer from 25.
	 */
	public static final ScreenType SCREEN_TYPE;

	public ComponentProvider provider;
	/**
	 * Built once in the constructor and returned unchanged by every getTarget call.
	 */
	public final ColumnLayout layout;

	public StreamingMembershipScreen(IconLinkResolver resolver) {
		super(resolver);
		Object alignTop = ColumnLayout.ALIGN_TOP;
		// Every renderer here comes from Diagnostics.currentGame cast to AbstractStyleParser, so
		// the page cannot be built unless the current game is one.
		AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
		SpacerRenderer spacer = Strings.createSpacer(style, style);
		SpacingPolicy spacing = new SpacingPolicy(600, 5);
		// Built with the same spacer kind, 4 and SpacingPolicy(600, 5) as the user-administration
		// screen's column layout.
		this.layout = new ColumnLayout(spacer, 4, spacing);
		PaddedBoxRenderer infoBox = ((AbstractStyleParser) Diagnostics.currentGame).createPaddedBox();
		AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
		OrientedScrollView scrollView = Strings.createScrollView(scrollStyle, scrollStyle);
		NodeGroup richText = ((AbstractStyleParser) Diagnostics.currentGame).createRichText();
		TextBuilder text = TextBuilder.createWithText(4, null);
		text.appendHeading(1, GameBase.translate("StreamingMembership[i18n]: Streaming Membership"));
		text.appendText(GameBase.translate("StreamingMembershipMissingInfoETC[i18n]: You are currently not a member of the streaming group. The following {BOLD}features{/BOLD} are supported."));
		text.appendList(1, new String[]{GameBase.translate("StreamingFeatureViewAllGames[i18n]: View All Games."),
				GameBase.translate("StreamingFeatureDiscussionWall[i18n]: Discussion Wall"),
				GameBase.translate("StreamingFeatureMailbox[i18n]: Mailbox")}, 0);
		// The support address from the game settings fills the {0} slot of the translated
		// sentence.
		text.appendText(GameBase.formatTranslated("StreamingMembershipAccessETC[i18n]: To get access, email us at {LINE}{0}{/LINE} with the following information.",
				AppUtils.gameSettings.info.support));
		text.appendList(6, new String[]{GameBase.translate("StreamingJoinInfoInGameUsernameETC[i18n]: In-Game Username."),
				GameBase.translate("StreamingJoinInfoVideoURLETC[i18n]: Video URL (e.g. YouTube, twitch.tv)."),
				GameBase.translate("StreamingJoinConfirmationETC[i18n]: Confirmation that the above {LINE}is{/LINE} your URL.")}, 3);
		text.appendText(GameBase.translate("StreamingNotForPlayersETC[i18n]: To {BOLD}prevent cheating{/BOLD}, the streaming feature is intended live-streaming tournaments and such. It is generally not available to players."));
		// The rich text is inset with 6, 0, 6, 0 and then wrapped in a TouchScroller with the
		// scroll view, so it sits inside a scrolling panel.
		InsetWidget content = GameBase.withInsets(new LinkWidget(richText, text, 0), 6, 0, 6, 0);
		TouchScroller scroller = new TouchScroller(scrollView, content);
		// The first panel goes in with false, true, true and the last with true, true, false, the
		// same pattern the user-administration columns use; the middle panel goes through
		// setChildRolled instead.
		this.layout.setChildFlags(new ComponentWrapper(infoBox, scroller, 1), false, true, true);
		ButtonSkin watchRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		String watchText = GameBase.translate("Watch[i18n]: Watch");
		Button watchButton = new Button(watchRenderer, watchText, null, null);
		// Watch is enabled and highlighted, while List All below is only enabled.
		watchButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
		watchButton.stateListener = new MapActions(this, 0);
		PaddedBoxRenderer publicBox = ((AbstractStyleParser) Diagnostics.currentGame).createPaddedBox();
		DefaultLabelFactory publicLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		// Section titles get ':' through translateWithSuffix, while button labels such as List All
		// get '...'.
		String publicTitle = Strings.translateWithSuffix("PublicGames[i18n]: Public Games", ":", new StringBuilder());
		// The label is indented with 8 and the button fixed at width 140; the pattern string "-."
		// has one character per element, two here.
		Element[] publicRow = {GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(publicLabels, publicTitle)))), GameBase.withWidth(140, watchButton)};
		Element[] publicColumn = {new GameSettingsMenu("-.", publicRow, 0)};
		// The row is wrapped again in a one-element menu with pattern "." and 1, exactly as the
		// All Games row is below.
		GameSettingsMenu publicMenu = new GameSettingsMenu(".", publicColumn, 1);
		this.layout.setChildRolled(new ComponentWrapper(publicBox, publicMenu, 1));
		ButtonSkin listAllRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
		String listAllText = Strings.translateWithSuffix("ListAll[i18n]: List All", "...", new StringBuilder());
		Button listAllButton = new Button(listAllRenderer, listAllText, null, null);
		listAllButton.setState(ButtonState.ENABLED);
		// Created with 1, where the Watch listener used 0.
		listAllButton.stateListener = new MapActions(this, 1);
		PaddedBoxRenderer allBox = ((AbstractStyleParser) Diagnostics.currentGame).createPaddedBox();
		DefaultLabelFactory allLabels = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
		String allTitle = Strings.translateWithSuffix("AllGames[i18n]: All Games", ":", new StringBuilder());
		Element[] allRow = {GameBase.withIndent(8, GameBase.leftMiddle(GameBase.withColor(-2130706433, new TextLabel(allLabels, allTitle)))), GameBase.withWidth(140, listAllButton)};
		Element[] allColumn = {new GameSettingsMenu("-.", allRow, 0)};
		GameSettingsMenu allMenu = new GameSettingsMenu(".", allColumn, 1);
		this.layout.setChildFlags(new ComponentWrapper(allBox, allMenu, 1), true, true, false);
	}

	@Override
	public final Element getTarget() {
		return this.layout;
	}

	static {
		SCREEN_TYPE = new ScreenType(25);
	}
}
