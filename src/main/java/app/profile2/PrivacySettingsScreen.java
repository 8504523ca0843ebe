/*
 * Lays out the privacy page as a vertical column: an email field with its label and a recovery
 * hint, then six labelled toggle rows in the order hide online, clan accepting, mark read, game
 * invites, clan invites and news. Each toggle gets a ProfileClickAction carrying this screen and
 * an index from 0 to 5, and the email field gets an ActionRunner with code 7. A receiver class can
 * therefore tell the controls apart by index alone. The constructor leaves profile, slots and
 * handler null.
 */
package app.profile2;

import icons.ViewBase;
import app.account.AccountProfile;
import app.ui3.ActionRunner;
import app.advice.DefaultLabelFactory;
import app.advice.InputStyleBase;
import app.advice.SliderRenderer;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.Spacer;
import app.ui8.ImageButton;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.handlers.Invocable;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import widget.Element;

public final class PrivacySettingsScreen extends ViewBase {
	/**
	 * Page key 11 identifies this screen.
	 */
	public static final PageKey PAGE_KEY = new PageKey(11);
	/**
	 * Left null by the constructor; assigned from outside.
	 */
	public ChildSlots slots;
	public AccountProfile profile;
	// Told when the email or a toggle changes, so the owner can enable its save button.
	public Invocable handler;
	/**
	 * Vertical box with spacing 16; getTarget returns it as the page body.
	 */
	public final LinearLayout rootPanel;
	public final ImageButton emailField;
	public final LinearLayout emailGroup;
	/**
	 * The toggles and their padded rows are kept as fields. For game invites and news only the
	 * toggle is kept, and the row is added without a reference.
	 */
	public final SimpleToggle acceptClanCheckbox;
	public final InsetWidget acceptClanRow;
	public final SimpleToggle markReadCheckbox;
	public final InsetWidget markReadRow;
	public final SimpleToggle hideOnlineCheckbox;
	public final InsetWidget hideOnlineRow;
	public final SimpleToggle gameInvitesCheckbox;
	public final SimpleToggle clanInvitesCheckbox;
	public final InsetWidget clanInvitesRow;
	public final SimpleToggle newsCheckbox;

	public PrivacySettingsScreen(IconLinkResolver router) {
		super(router);
		this.rootPanel = GameBase.verticalBox(16);
		InputStyleBase inputStyle = ((AbstractStyleParser) Diagnostics.currentGame).inputFieldStyle();
		// The email field starts empty and shows a translated hint ending in "...".
		this.emailField = new ImageButton(inputStyle, "", 40);
		this.emailField.setHint(GameBase.translate("EnterEmail[i18n]: Enter email") + "...");
		this.emailField.setAlignment(Alignment.POPULAR);
		// Email edits report through ActionRunner code 7, which is kept apart from the toggle
		// indices 0 to 5 handled by ProfileClickAction.
		this.emailField.listener = new ActionRunner(this, 7);
		this.emailGroup = GameBase.verticalBox(8);
		DefaultLabelFactory emailLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String emailLabel = Strings.withSuffix("EmailAddress[i18n]: Email Address", ":", new StringBuilder());
		// Every row uses a GameSettingsMenu with layout "-." over two cells: a label padded 8 on
		// its first side and tinted with the shared label colour, and a control 270 wide.
		Element[] emailItems = new Element[] {
				GameBase.leftMiddle(GameBase.pad(GameBase.withColor(-2130706433, new TextLabel(emailLabelStyle, emailLabel)), 8, 0, 0, 0)),
				GameBase.fillXMiddle(GameBase.withWidth(270, this.emailField)) };
		this.emailGroup.addChild(new GameSettingsMenu("-.", emailItems, 0), false);
		Spacer hintSpacer = GameBase.emptySpacer();
		DefaultLabelFactory hintStyle = ((AbstractStyleParser) Diagnostics.currentGame).typedLabelStyle();
		String hintText = GameBase
				.translate("EmailUsedByPasswordRecoveryETC[i18n]: Email used by password recovery.");
		// An empty spacer fills the label cell, so the hint sits in the second cell, indented by
		// 10 and limited to width 270.
		Element[] hintItems = new Element[] { hintSpacer,
				GameBase.withWidth(270, GameBase.indent(10, GameBase.withColor(-2130706433, new TypedLabel(hintStyle, hintText, 0)))) };
		this.emailGroup.addChild(new GameSettingsMenu("-.", hintItems, 0), false);
		// A fixed gap of 10 closes the email group before the toggle rows start.
		this.emailGroup.addChild(GameBase.fixedLength(10), false);
		this.rootPanel.addChild(this.emailGroup, false);

		AbstractStyleParser hideOnlineSkin = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer hideOnlineStyle = Strings.toggleStyle(hideOnlineSkin, hideOnlineSkin);
		this.hideOnlineCheckbox = new SimpleToggle(hideOnlineStyle);
		// Index 0: hide online status, the first toggle row even though its field is declared
		// later.
		this.hideOnlineCheckbox.listener = new ProfileClickAction(this, 0);
		DefaultLabelFactory hideOnlineLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String hideOnlineText = Strings.withSuffix("HideONLINEStatus[i18n]: Hide ONLINE Status", ":", new StringBuilder());
		Element[] hideOnlineItems = new Element[] {
				GameBase.leftMiddle(GameBase.pad(GameBase.withColor(-2130706433, new TextLabel(hideOnlineLabelStyle, hideOnlineText)), 8, 0, 0, 0)),
				GameBase.withWidth(270, GameBase.leftMiddle(this.hideOnlineCheckbox)) };
		// Each toggle row is padded by 5 on all sides before it joins the root column.
		this.hideOnlineRow = GameBase.padAll(new GameSettingsMenu("-.", hideOnlineItems, 0), 5);
		this.rootPanel.addChild(this.hideOnlineRow, false);

		AbstractStyleParser acceptClanSkin = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer acceptClanStyle = Strings.toggleStyle(acceptClanSkin, acceptClanSkin);
		this.acceptClanCheckbox = new SimpleToggle(acceptClanStyle);
		// Index 1: clan accepting members.
		this.acceptClanCheckbox.listener = new ProfileClickAction(this, 1);
		DefaultLabelFactory acceptClanLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String acceptClanText = Strings.withSuffix("ClanAcceptingMembers[i18n]: Clan Accepting Members", ":", new StringBuilder());
		Element[] acceptClanItems = new Element[] {
				GameBase.leftMiddle(GameBase.pad(GameBase.withColor(-2130706433, new TextLabel(acceptClanLabelStyle, acceptClanText)), 8, 0, 0, 0)),
				GameBase.withWidth(270, GameBase.leftMiddle(this.acceptClanCheckbox)) };
		this.acceptClanRow = GameBase.padAll(new GameSettingsMenu("-.", acceptClanItems, 0), 5);
		this.rootPanel.addChild(this.acceptClanRow, false);

		AbstractStyleParser markReadSkin = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer markReadStyle = Strings.toggleStyle(markReadSkin, markReadSkin);
		this.markReadCheckbox = new SimpleToggle(markReadStyle);
		// Index 2: mark messages as read.
		this.markReadCheckbox.listener = new ProfileClickAction(this, 2);
		DefaultLabelFactory markReadLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		// Unlike the other labels, this text is formatted with a check mark (U+2713) substituted
		// for {0}, and its colon is appended by concatenation instead of withSuffix.
		String markReadText = GameBase.formatTranslated("MarkMessageAsReadViaX[i18n]: Mark Messages as Read via [{0}]-Button",
				String.valueOf('\u2713')) + ":";
		Element[] markReadItems = new Element[] {
				GameBase.leftMiddle(GameBase.pad(GameBase.withColor(-2130706433, new TextLabel(markReadLabelStyle, markReadText)), 8, 0, 0, 0)),
				GameBase.withWidth(270, GameBase.leftMiddle(this.markReadCheckbox)) };
		this.markReadRow = GameBase.padAll(new GameSettingsMenu("-.", markReadItems, 0), 5);
		this.rootPanel.addChild(this.markReadRow, false);

		AbstractStyleParser gameInvitesSkin = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer gameInvitesStyle = Strings.toggleStyle(gameInvitesSkin, gameInvitesSkin);
		this.gameInvitesCheckbox = new SimpleToggle(gameInvitesStyle);
		// Index 3: game invites.
		this.gameInvitesCheckbox.listener = new ProfileClickAction(this, 3);
		DefaultLabelFactory gameInvitesLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String gameInvitesText = Strings.withSuffix("ReceiveGameInvites[i18n]: Receive Game Invites", ":", new StringBuilder());
		Element[] gameInvitesItems = new Element[] {
				GameBase.leftMiddle(GameBase.pad(GameBase.withColor(-2130706433, new TextLabel(gameInvitesLabelStyle, gameInvitesText)), 8, 0, 0, 0)),
				GameBase.withWidth(270, GameBase.leftMiddle(this.gameInvitesCheckbox)) };
		// This row is added without keeping a reference, unlike the hide online, clan accepting,
		// mark read and clan invites rows.
		this.rootPanel.addChild(GameBase.padAll(new GameSettingsMenu("-.", gameInvitesItems, 0), 5), false);

		AbstractStyleParser clanInvitesSkin = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer clanInvitesStyle = Strings.toggleStyle(clanInvitesSkin, clanInvitesSkin);
		this.clanInvitesCheckbox = new SimpleToggle(clanInvitesStyle);
		// Index 4: clan invites.
		this.clanInvitesCheckbox.listener = new ProfileClickAction(this, 4);
		DefaultLabelFactory clanInvitesLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String clanInvitesText = Strings.withSuffix("ReceiveClanInvites[i18n]: Receive Clan Invites", ":", new StringBuilder());
		Element[] clanInvitesItems = new Element[] {
				GameBase.leftMiddle(GameBase.pad(GameBase.withColor(-2130706433, new TextLabel(clanInvitesLabelStyle, clanInvitesText)), 8, 0, 0, 0)),
				GameBase.withWidth(270, GameBase.leftMiddle(this.clanInvitesCheckbox)) };
		this.clanInvitesRow = GameBase.padAll(new GameSettingsMenu("-.", clanInvitesItems, 0), 5);
		this.rootPanel.addChild(this.clanInvitesRow, false);

		AbstractStyleParser newsSkin = (AbstractStyleParser) Diagnostics.currentGame;
		SliderRenderer newsStyle = Strings.toggleStyle(newsSkin, newsSkin);
		this.newsCheckbox = new SimpleToggle(newsStyle);
		// Index 5: news and events.
		this.newsCheckbox.listener = new ProfileClickAction(this, 5);
		DefaultLabelFactory newsLabelStyle = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
		String newsText = Strings.withSuffix("InGameNewsAndEvents[i18n]: In-Game News & Events", ":", new StringBuilder());
		Element[] newsItems = new Element[] {
				GameBase.leftMiddle(GameBase.pad(GameBase.withColor(-2130706433, new TextLabel(newsLabelStyle, newsText)), 8, 0, 0, 0)),
				GameBase.withWidth(270, GameBase.leftMiddle(this.newsCheckbox)) };
		this.rootPanel.addChild(GameBase.padAll(new GameSettingsMenu("-.", newsItems, 0), 5), false);
	}

	@Override
	public final Element getTarget() {
		return this.rootPanel;
	}
}
