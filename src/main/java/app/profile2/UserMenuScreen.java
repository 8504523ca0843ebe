/*
 * Shows a user's profile menu: a horizontal row with a column of action buttons and a scrolling
 * column of profile, ratings, awards and history or activity panels. open sets context and
 * targetUser and draws the page centred. drawTo calls reload, which drops the cached profile and
 * relation entries for the target, shows the loading label and requests the profile through a
 * CallbackRouter of kind 19. buildMenu then clears menuPanel and fills it from the account and
 * permissions pair, the room and two relation statuses. context must be set before drawTo, reload
 * or buildMenu, as all of them read context.components as ClientComponents.
 */
package app.profile2;

import app.flags.AccessPolicy;
import app.account.Account;
import app.account.Room;
import app.account.UserId;
import app.account.UserType;
import app.activity.UserActivityLoader;
import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import app.awards.AwardsListScreen;
import app.awards.UserHistoryScreen;
import app.campaign.SaveScreen;
import app.client.ClientComponents;
import app.codec6.RelationStatus;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor2.ActionHandler;
import app.editor2.UiActionTask;
import app.effects.ColoredImage;
import app.effects.IndexedWrapper;
import app.callback.CallbackRouter;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.ids.Pair;
import spacing.SpacingPolicy;
import app.model4.LinearLayout;
import app.menu2.PopupWidget;
import app.awards.ScreenController;
import app.screens.RatingsScreen;
import app.session.Session;
import app.skin.Skin;
import app.boot.StoreTask;
import app.task.ViewBinder;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.OrientedBox;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import security.keys.Permissions;
import security.keys.Rank;
import text.markup.MarkupFormatter;
import widget.Widget;
import widget.Element;

public final class UserMenuScreen extends ViewBase {
	public static final PageKey TITLE_STYLE=new PageKey(24);
	
	/**
	 * Root row of the page: reload puts only the loading label in it, and buildMenu replaces that
	 * with the button column and the scroller.
	 */
	public final LinearLayout menuPanel=GameBase.horizontalBox(4);
	public final TextItem loadingLabel;
	/**
	 * Page shell created once around menuPanel, so later reloads and rebuilds only swap
	 * menuPanel's children.
	 */
	public final SaveScreen pageView;

	public ComponentProvider context;
	/**
	 * User whose menu is shown; buildMenu reads its type many times, so it must be set before
	 * building.
	 */
	public UserId targetUser;
	public PopupWidget overlay;
	
	public UserMenuScreen(IconLinkResolver aCache) {
		super(aCache);

		loadingLabel=new TextItem(Strings.loadingStyle((Skin) Diagnostics.currentGame, (Skin) Diagnostics.currentGame),Strings.translated("loading[i18n]: loading", "...", new StringBuilder()));
		
		pageView = new SaveScreen(((Skin) Diagnostics.currentGame).pageStyle(), null, null, null, 1);
		pageView.setContentView(GameBase.page(5, 530, 0, menuPanel));
	}

	/**
	 * Rebuilds the whole menu for wrapperView.targetUser. p.first is cast to Account and p.second
	 * to Permissions for the profile panel; status1 applies to the viewer's own relation buttons
	 * and status2 to the clan's.
	 */
	public static void buildMenu(UserMenuScreen wrapperView, Pair p, Room room, RelationStatus status1, RelationStatus status2) {
		final Session session;
		final UserId current;
		final IconLinkResolver resolver;
		final ColumnLayout contentPanel;
		final LinearLayout buttonColumn;
		final boolean hasMessageOption;
		final boolean hasRelationOptions;

		session = ((ClientComponents) wrapperView.context.components).session;
		current = session.currentUser();
		resolver = (IconLinkResolver) wrapperView.delegate;
		contentPanel = new ColumnLayout(Strings.columnStyle((Skin) Diagnostics.currentGame, (Skin) Diagnostics.currentGame), 4, new SpacingPolicy(600, 5));
		buttonColumn = GameBase.verticalBox(10);
		// Clearing first removes the loading label or an earlier build, so repeated calls never
		// stack layouts.
		wrapperView.menuPanel.removeAllChildren();
		wrapperView.menuPanel.addChild(GameBase.expanded(GameBase.withMargin(130, buttonColumn)), false);
		wrapperView.menuPanel.addChild(new TouchScroller(Strings.scrollerStyle((Skin) Diagnostics.currentGame, (Skin) Diagnostics.currentGame), contentPanel), true);
		// Message needs a signed-in viewer who is not the target, and a target that is a PEER or
		// CLAN or equals CREW_LEAVE or CREW_CUTOFF.
		hasMessageOption = current != null && !current.equals(wrapperView.targetUser) && (wrapperView.targetUser.getType() == UserType.PEER || wrapperView.targetUser.getType() == UserType.CLAN || AccessPolicy.CREW_LEAVE.equals(wrapperView.targetUser) || AccessPolicy.CREW_CUTOFF.equals(wrapperView.targetUser));
		if (hasMessageOption) {
			final Button blockButton;
			blockButton = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), GameBase.translate("Message[i18n]: Message"), null, null);
			blockButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
			blockButton.stateListener = new UiActionTask(wrapperView, blockButton, current, 11);
			buttonColumn.addChild(blockButton, false);
		}
		// Same viewer test but only PEER or CLAN targets, so a target matching a crew policy id
		// gets a Message button without friend and block buttons.
		hasRelationOptions = current != null && !current.equals(wrapperView.targetUser) && (wrapperView.targetUser.getType() == UserType.PEER || wrapperView.targetUser.getType() == UserType.CLAN);
		if (hasRelationOptions) {
			Button blockButton2;
			Button friendButton;
			// first pass: the viewer's own relation; second pass: the clan's, if the viewer may act for it
			for (int i = 0; i < 2; i++) {
				UserId friend2 = null;
				RelationStatus status = null;
				if (i == 0) {
					friend2 = current;
					status = status1;
				} else if (session.isInClan() && Rank.ACTOR.isReachedBy(session.getMembership().rank)) {
					friend2 = session.getClan();
					status = status2;
				}
				if (friend2 != null) {
					friendButton = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), null, null, null);
					blockButton2 = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), null, null, null);
					UserType userType = friend2.getType();
					// The PEER test here also picks the icon tints below; any other acting type
					// gets the same tint on both icons.
					if (userType == UserType.PEER) {
						friendButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
					}
					final ColoredImage plusIcon = new ColoredImage(Diagnostics.glyph('+', 12f, 12f), friend2.getType() == UserType.PEER ? -14671840 : -7303024);
					friendButton.setIconForAll(plusIcon);
					friendButton.setPopup(new IndexedWrapper(-16777216, plusIcon));
					// Each UserActionConfirmDialog receives both buttons; mode 0 goes to the plus
					// button and mode 1 to the minus button.
					friendButton.stateListener = new UserActionConfirmDialog(wrapperView, friend2, friendButton, blockButton2, 0);
					final ColoredImage minusIcon = new ColoredImage(Diagnostics.glyph('-', 12f, 12f), friend2.getType() == UserType.PEER ? -3092272 : -7303024);
					blockButton2.setIconForAll(minusIcon);
					blockButton2.setPopup(new IndexedWrapper(-16777216, minusIcon));
					blockButton2.stateListener = new UserActionConfirmDialog(wrapperView, friend2, friendButton, blockButton2, 1);
					// A known status disables exactly one button: BLOCK disables the minus button,
					// any other status disables the plus button, and null leaves both as set
					// above.
					if (status != null) {
						if (status == RelationStatus.BLOCK) {
							blockButton2.setState(ButtonState.DISABLED);
						} else {
							friendButton.setState(ButtonState.DISABLED);
						}
					}
					// Only the clan pass (i = 1) adds a Clan Liaison label above its pair of
					// buttons.
					if (i > 0) {
						final TextLabel liaisonLabel = new TypedLabel(((Skin) Diagnostics.currentGame).noteStyle(), GameBase.translate("ClanLiaison[i18n]: Clan Liaison"), 0);
						buttonColumn.addChild(GameBase.withSpacing(5, GameBase.centerMiddle(GameBase.tinted(-2130706433, GameBase.horizontalRow(liaisonLabel.getItemCount(), liaisonLabel)))), false);
					}
					buttonColumn.addChild(new GameSettingsMenu("--",new Element[]{new DelayedHoverPane(Strings.tooltipFor((Skin) Diagnostics.currentGame, (Skin) Diagnostics.currentGame),friendButton, GameBase.translate("AddAsFriendETC[i18n]: Add as friend.")), new DelayedHoverPane(Strings.tooltipFor((Skin) Diagnostics.currentGame, (Skin) Diagnostics.currentGame), blockButton2, GameBase.translate("BlockUserETC[i18n]: Block user.")) }, 0), false);
				}
			}
		}
		// The spacer, OrientedBox, spacer block is added only when a Message or relation button
		// came before it.
		if(hasMessageOption||hasRelationOptions){
			buttonColumn.addChild(GameBase.horizontalSpacer(4), false);
			buttonColumn.addChild(new OrientedBox(0),false);
			buttonColumn.addChild(GameBase.horizontalSpacer(4), false);
		}
		// Games appears for PEER and UNIT targets; Invite is nested inside for PEER targets when
		// the viewer's session has a clan and the target is not session.selection.user.
		if (current != null && wrapperView.targetUser != null && (wrapperView.targetUser.getType() == UserType.PEER || wrapperView.targetUser.getType() == UserType.UNIT)) {
			final Button gamesButton = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), GameBase.translate("Games[i18n]: Games"), null, null);
			gamesButton.stateListener = new UserMenuAction(wrapperView, 2);
			buttonColumn.addChild(gamesButton, false);
			if (wrapperView.targetUser.getType() == UserType.PEER && session.getClan() != null && !session.selection.user.equals(wrapperView.targetUser)) {
			
				final Button button;

				button = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), GameBase.translate("Invite[i18n]: Invite"), null, null);
				// Invite starts disabled; the same button is handed to the ClanRequestCallback of
				// kind 1 used for the user lookup below.
				button.setState(ButtonState.DISABLED);
				button.stateListener = new ClanInviteAction(wrapperView, button, 0);
				buttonColumn.addChild(GameBase.horizontalSpacer(40), false);
				buttonColumn.addChild(new OrientedBox(0), false);
				buttonColumn.addChild(GameBase.withSpacing(5, GameBase.centerMiddle(GameBase.tinted(-2130706433, new TypedLabel(GameBase.translate("ClanOption[i18n]: Clan Option"))))), false);
				buttonColumn.addChild(button, false);
				buttonColumn.addChild(new OrientedBox(0), false);
				((ClientComponents) wrapperView.context.components).session.userCache.requestWithin(new ClanRequestCallback(button, 1), Long.MAX_VALUE, wrapperView.targetUser, false);
			}
		} else if (current != null && wrapperView.targetUser != null && wrapperView.targetUser.getType() == UserType.CLAN && !wrapperView.targetUser.equals(((ClientComponents) wrapperView.context.components).session.getClan())) {
			final Button joinButton; 

			joinButton = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), GameBase.translate("Join[i18n]: Join"), null, null);
			// Join also starts disabled; the membership lookup below, with a ClanRequestCallback
			// of kind 0 holding this button, runs only when the session has no membership yet.
			joinButton.setState(ButtonState.DISABLED);
			joinButton.stateListener = new ClanInviteAction(wrapperView, joinButton, 1);
			buttonColumn.addChild(GameBase.horizontalSpacer(40), false);
			buttonColumn.addChild(new OrientedBox(0), false);
			final TextLabel optionLabel = new TypedLabel(((Skin) Diagnostics.currentGame).noteStyle(), GameBase.translate("ClanOption[i18n]: Clan Option"), 0);
			buttonColumn.addChild(GameBase.padded(GameBase.centerMiddle(GameBase.tinted(-2130706433, GameBase.horizontalRow(optionLabel.getItemCount(), optionLabel))), 0, 0, 5, 2), false);
			buttonColumn.addChild(joinButton, false);
			buttonColumn.addChild(new OrientedBox(0), false);
			if (((ClientComponents) wrapperView.context.components).session.getMembership() == null) {
				final Session clanSession = ((ClientComponents) wrapperView.context.components).session;
				clanSession.loadMembership(new ClanRequestCallback(joinButton, 0), clanSession.currentUser());
			}
		}
		buttonColumn.addChild(GameBase.emptySpacer(), true);
		// Admin needs AccessPolicy.canAccess on the session; its label wraps the translated text
		// in LINE tokens that MarkupFormatter.replaceTokens resolves.
		if (AccessPolicy.canAccess(((ClientComponents) wrapperView.context.components).session, false)) {
			final Button adminButton;
			
			adminButton = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), MarkupFormatter.replaceTokens("{LINE}"+GameBase.translate("Admin[i18n]: Admin")+"{/LINE} \u21af"), null, null);
			adminButton.stateListener = new UiActionTask(wrapperView, p, room, 10);
			buttonColumn.addChild(adminButton, false);
		}
		// Report uses the same viewer and PEER or CLAN test as the relation buttons and passes p
		// to an ActionHandler of kind 22.
		if (current != null && !current.equals(wrapperView.targetUser) && (wrapperView.targetUser.getType() == UserType.PEER || wrapperView.targetUser.getType() == UserType.CLAN)) {
			final Button reportButton;
			
			reportButton = new Button(((Skin) Diagnostics.currentGame).buttonStyle(), Strings.translated("Report[i18n]: Report", " \u21af", new StringBuilder()), null, null);
			reportButton.stateListener = new ActionHandler(wrapperView, p, 22);
			buttonColumn.addChild(reportButton, false);
		}
		// The profile panel is always the first child of contentPanel, built from the resolver's
		// ProfileScreen and bound to the account, room and permissions from p.
		final ProfileScreen screen=(ProfileScreen) resolver.getIcon(ProfileScreen.DEFAULT_STYLE);
		final UserProfilePanel profile = new UserProfilePanel(screen);
		final ComponentProvider provider = wrapperView.context;
		final Session viewSession = provider!=null?((ClientComponents) provider.components).session:null;
		screen.header.setSession(viewSession);
		profile.bind((Account) p.first, room, (Permissions) p.second);
		contentPanel.setChildFlags(new ComponentWrapper(((Skin) Diagnostics.currentGame).scrollStyle(), profile, 1), false, false, false);
		// Ratings are added only when a rank service exists and the target is not CREW.
		if (((ClientComponents) wrapperView.context.components).rankService != null && wrapperView.targetUser.getType() != UserType.CREW) {
			final RatingsScreen ratingsScreen = (RatingsScreen) resolver.getIcon(RatingsScreen.TYPE);
			final ComponentProvider ratingsContext = wrapperView.context;
			final UserId ratingsUser = wrapperView.targetUser;
			final ScreenController ratingsPanel = new ScreenController(ratingsScreen, 11);
			// Shows the loading view at once. The StoreTask of kind 2 replaces it only after both
			// fetches finish, because whenDone waits for every callback made by this loader.
			ratingsScreen.content.removeAllChildren();
			ratingsScreen.content.addChild(ratingsScreen.loadingView, true);
			if (ratingsUser != null) {
				// Each holder receives one decoded result; the StoreTask gets both holders along
				// with the panel, context and user.
				final ValueHolder ratingsResult = new ValueHolder(null);
				final ValueHolder historyResult = new ValueHolder(null);
				final AsyncLoader loader = AsyncLoader.create();
				((ClientComponents) ratingsContext.components).rankService.ratings.schedule(loader.newDecodedLoad(ratingsResult), Long.MAX_VALUE, ratingsUser, false);
				((ClientComponents) ratingsContext.components).rankService.history.schedule(loader.newDecodedLoad(historyResult), Long.MAX_VALUE, ratingsUser, false);
				loader.setCallDone(new StoreTask(ratingsPanel, ratingsContext, ratingsResult, ratingsUser, historyResult, 2));
			}
			final ComponentWrapper dec = new ComponentWrapper(((Skin) Diagnostics.currentGame).scrollStyle(), ratingsPanel, 1);
			// Detailed user types get this panel through setChildFlags, others through
			// setChildRolled; the awards panel below follows the same rule.
			if (wrapperView.targetUser.getType().isDetailed()) {
				contentPanel.setChildFlags(dec, false, false, false);
			} else {
				contentPanel.setChildRolled(dec);
			}
		}
		// Awards need an award service and a PEER or UNIT target; the ViewBinder is given the
		// awards screen, the context and the target user.
		if (((ClientComponents) wrapperView.context.components).awardService != null && (wrapperView.targetUser.getType() == UserType.PEER || wrapperView.targetUser.getType() == UserType.UNIT)) {
			final ComponentWrapper dec = new ComponentWrapper(((Skin) Diagnostics.currentGame).scrollStyle(), new ViewBinder((AwardsListScreen) resolver.getIcon(AwardsListScreen.KEY), wrapperView.context,wrapperView.targetUser), 1);
			if (wrapperView.targetUser.getType().isDetailed()) {
				contentPanel.setChildFlags(dec, false, false, false);
			} else {
				contentPanel.setChildRolled(dec);
			}
		}

		// Detailed types end with a history panel whose screen gets the context and hides its
		// header; others get an activity list filled by UserActivityLoader.
		if (wrapperView.targetUser.getType().isDetailed()) {
			final HistoryScreen historyScreen = (HistoryScreen) resolver.getIcon(HistoryScreen.TYPE);
			final UserHistoryScreen history;
			
			history = new UserHistoryScreen(historyScreen);
			// AsyncCallback kind 0 serves the history panel and kind 1 the activity list.
			history.listener = new AsyncCallback(wrapperView, 0);
			historyScreen.context = wrapperView.context;
			history.setUser(wrapperView.targetUser);
			historyScreen.showHeader = false;
			contentPanel.setChildFlags(new ComponentWrapper(((Skin) Diagnostics.currentGame).scrollStyle(), history, 1), true, true, true);
		} else {
			final AsyncCallback activityListener = new AsyncCallback(wrapperView, 1);
			final LinearLayout activityList = GameBase.verticalBox(2);
			// The activity list starts with one empty TextItem and is passed to
			// UserActivityLoader, which is requested through userCache with 64L.
			activityList.addChild(new TextItem(), true);
			((ClientComponents) wrapperView.context.components).session.userCache.requestWithin(new UserActivityLoader(wrapperView.targetUser, wrapperView.context, activityList, activityListener), 64L, wrapperView.targetUser, false);
			contentPanel.setChildFlags(new ComponentWrapper(((Skin) Diagnostics.currentGame).scrollStyle(), activityList, 1), false, true, true);
		}
	}
	
	/**
	 * Opens the menu of the user in the context's session, centred on the screen: the user's
	 * profile as PageFactory.openProfile opens it.
	 */
	public static UserMenuScreen open(ComponentProvider context, UserId user) {
		// Context and target are assigned before drawing because drawTo runs reload, which reads
		// both.
		final UserMenuScreen menu = (UserMenuScreen) icons.Icons.DEFAULT.getIcon(TITLE_STYLE);
		menu.context = context;
		menu.targetUser = user;
		((ClientComponents) context.components).session.useStores();
		// The screen centre is passed as index and count, but drawTo ignores both and centres the
		// page with placeCentered.
		menu.drawTo(GameBase.SCREEN_SIZE, GameBase.SCREEN_SIZE.width / 2, GameBase.SCREEN_SIZE.height / 2);
		return menu;
	}

	@Override
	public final void drawTo(Widget aParent, int index, int count){
		// reload runs before placement, so the page first appears with only the loading label.
		reload();
		aParent.placeCentered(pageView);
	}

	// drops cached data for the target user and shows the loading label until the profile arrives
	public final void reload() {
		final Session session = ((ClientComponents) context.components).session;
		final UserId user = targetUser;
		// The profile and relation entries for the user are invalidated before the profile request
		// below is sent.
		session.profiles.invalidate(user);
		session.relations.invalidate(user);
		menuPanel.removeAllChildren();
		menuPanel.addChild(loadingLabel, true);
		((ClientComponents) context.components).session.loadProfile(new CallbackRouter(this, 19), targetUser);
	}

}
