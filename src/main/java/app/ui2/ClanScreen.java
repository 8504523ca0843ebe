/*
 * Builds a clan screen whose root is an overlay. The overlay holds a players select list, a column
 * that stacks a title image above the mailbox panel, and three WallEntryCostLoader tabs. The
 * constructor handles each section the same way: it fetches the section's model from the resolver
 * by key and wraps it in a view. It then points the model, and the sub-views reached through its
 * refs, at viewTheme, and pads the view by the same insets. Later, updateClanView selects a friend
 * in the friend view and moves the players selection according to clan.
 */
package app.ui2;

import app.account.UserId;
import app.account.UserType;
import app.advice.CaptionPainter;
import app.profile2.Dispatcher;
import app.clans.InviteModel;
import app.clans.InviteSection;
import app.clans.InviteSummary;
import app.clans.ListModel;
import app.clans.SettingsModel;
import app.flags.AccessPolicy;
import app.community.SocialScreen;
import app.model4.AlignedWidget;
import app.model4.InsetWidget;
import app.model4.OverlayLayout;
import icons.IconLinkResolver;
import app.daemon.ComponentProvider;
import app.effects.ThreePartLayout;
import app.feeds.SocialFeed;
import app.feeds.SocialModel;
import app.view.ContactListScreen;
import app.view.ListPanel;
import app.view.SearchFieldScreen;
import app.gui.column.SelectList;
import app.callbacks.StateUpdater;
import app.layout2.VerticalAlign;
import app.messages.MessageList;
import app.profile2.MessageListScreen;
import app.task.ContentScreen;
import app.ui.MainPanel;
import topic.KindKey;
import app.runtime.Platform;
import app.view.FriendSelectScreen;
import app.ui3.ButtonColor;
import app.ui3.QuadPanel;
import app.profile2.ProfilePairListener;
import app.callbacks.SettingsPanel;
import app.render.FrameView;
import app.scale.ScaleConfig;
import app.theme.Theme;
import app.ui13.GameBase;
import widget.Element;

public final class ClanScreen extends BasePanel {

  public static final ComponentFactory2
      sharedFactory = new ComponentFactory2(0);

  public final MainPanel profileStateView;
  public final InsetWidget profileStatePadding;
  public final SettingsPanel settingsList;
  public final InsetWidget settingsListPadding;
  public final ListScreen listscreen;
  public final InsetWidget listscreenPadding;
  public final ListScreen invitesView;
  public final InsetWidget invitesViewPadding;
  public final app.callbacks.SettingsPanel friendSelectView;
  public final InsetWidget friendSelectViewPadding;
  public final SocialScreen socialScreen;
  public final InsetWidget socialScreenPadding;
  public final MainPanel mailboxPanel;
  /**
   * The first child of rootScreen, and the list whose selection updateClanView switches between
   * indices 0 and 2.
   */
  public final SelectList players;
  public final WallEntryCostLoader ledgerTab;
  public final WallEntryCostLoader notesTab;
  public final WallEntryCostLoader crewsTab;
  public final OverlayLayout rootScreen;
  public CachedDelegate view;
  /**
   * Read by updateClanView, which calls getType on it unless it equals one of the two AccessPolicy
   * ids, so it must be set before a non-null friend is passed.
   */
  public UserId clan;

  public ClanScreen(IconLinkResolver resolver, PanelBuilder builder) {
    super(resolver);
    // Children go in append order: players, then the mailbox column, then the ledger, notes and
    // crews tabs.
    rootScreen = GameBase.newOverlay(2);
    
    FrameView listSkin = ((Theme) Platform.theme).listSkin();
    players = new SelectList(listSkin, 8);
    rootScreen.appendChild(players);
    
    ContentScreen profileScreen =
        (ContentScreen) resolver.getIcon(ContentScreen.SCREEN_KEY);
    profileStateView = new MainPanel(profileScreen, 3);
    profileScreen.game = viewTheme;
    profileStatePadding =
        GameBase.padded(profileStateView, 0, 0, 5, 0);
    
    SettingsModel settingsModel =
        (SettingsModel) resolver.getIcon(SettingsModel.KEY);
    SettingsPanel settingsPanel = new SettingsPanel(settingsModel, 11);
    // The model gets a Dispatcher back to its own panel, so model and panel refer to each other.
    settingsModel.editor = new Dispatcher(settingsPanel, 1);
    settingsList = settingsPanel;
    // Callbacks from the settings panel go to a ClanScreenPage over this screen; the friend view
    // gets the same kind of callback below.
    settingsList.callback = new ClanScreenPage(this);
    settingsModel.listener = viewTheme;
    // Every section wrapper uses these same insets (0, 0, 5, 0).
    settingsListPadding =
        GameBase.padded(settingsList, 0, 0, 5, 0);
    
    ListModel listModel = (ListModel) resolver.getIcon(ListModel.KEY);
    listscreen = new ListScreen(listModel);
    listModel.sessionRef = viewTheme;
    listscreenPadding =
        GameBase.padded(listscreen, 0, 0, 5, 0);
    
    InviteModel inviteModel = (InviteModel) resolver.getIcon(InviteModel.KEY);
    invitesView = new ListScreen(inviteModel);
    ComponentProvider provider = viewTheme;
    // The invite model and the section and summary it holds through refs all get the same
    // provider; the casts throw if the refs hold other types.
    inviteModel.provider = provider;
    ((InviteSection) inviteModel.sectionRef.value).provider = provider;
    ((InviteSummary) inviteModel.summaryRef.value).provider = provider;
    invitesViewPadding =
        GameBase.padded(invitesView, 0, 0, 5, 0);
    
    FriendSelectScreen friendModel =
        (FriendSelectScreen) resolver.getIcon(FriendSelectScreen.VIEW_TYPE);
    app.callbacks.SettingsPanel friendScreen = new app.callbacks.SettingsPanel(friendModel, 11);
    // The friend model's callback is a CachedDelegate over the panel that wraps it.
    friendModel.callback = new CachedDelegate(friendScreen, 16);
    friendSelectView = friendScreen;
    ComponentProvider provider2 = viewTheme;
    // The provider is pushed down the friend model's tree: the list panel, the search field, and
    // the contact list inside the search field.
    friendModel.context = provider2;
    ((ListPanel) friendModel.model.target).controller = provider2;
    SearchFieldScreen friendGroup = (SearchFieldScreen) friendModel.searchField.target;
    friendGroup.context = provider2;
    ((ContactListScreen) friendGroup.scrollHolder.target).context = provider2;
    friendSelectView.callback = new ClanScreenPage(this);
    friendSelectViewPadding =
        GameBase.padded(friendSelectView, 0, 0, 5, 0);
    
    SocialModel socialModel = (SocialModel) resolver.getIcon(SocialModel.KEY);
    socialScreen = new SocialScreen(socialModel);
    // The chained assignment makes provider3 the same value just stored in socialModel.loader.
    ComponentProvider provider3 = socialModel.loader = viewTheme;
    ((SocialFeed) socialModel.feedRef.value).provider = provider3;
    socialScreenPadding =
        GameBase.padded(socialScreen, 0, 0, 5, 0);
    
    MessageListScreen messageScreen =
        (MessageListScreen) resolver.getIcon(MessageListScreen.KEY);
    MainPanel messagePanel = new MainPanel(messageScreen, 26);
    StateUpdater messageHandler = new StateUpdater(messageScreen, false, 9);
    // The info view's QuadPanel comes from the message screen's own resolver, not the resolver
    // passed to this constructor.
    IconLinkResolver messageResolver = messageScreen.context;
    app.callbacks.SettingsPanel infoView =
        new app.callbacks.SettingsPanel(
            (QuadPanel) messageResolver.getIcon(QuadPanel.TYPE_ID),
            ButtonColor.INFO);
    // Actions from the info view go through a Dispatcher to a StateUpdater over the message
    // screen; the view is then placed in the message list's info slot.
    infoView.callback =
        new Dispatcher(
            messageHandler,
            16);
    ((MessageList) messageScreen.listRef.value).infoSlot.setContent(infoView);
    mailboxPanel = messagePanel;
    ComponentProvider provider4 = messageScreen.provider = viewTheme;
    ((MessageList) messageScreen.listRef.value).provider = provider4;
    
    // the builder's image: the menu's lower texture (ClanScreenFactory)
    ScaleConfig alignment = builder.owner;
    ThreePartLayout alignedTable = new ThreePartLayout(alignment, 170, 184, 185, 202, 32, 63, false, 0);
    AlignedWidget alignedWidget = new AlignedWidget(new app.model4.ContentView(alignedTable));
    InsetWidget titleInsets = GameBase.padded(alignedWidget, -5, -5, 3, -3);
    Element alignedLayout = GameBase.sized(titleInsets, 50, 31);
    Element hwrapper2 = GameBase.alignStart(alignedLayout);
    // The sized title image and the mailbox panel form one stack, which is padded and end-aligned
    // before it joins rootScreen.
    Element hwrapper3 = GameBase.stacked(hwrapper2, mailboxPanel);
    InsetWidget paddedWrapper = GameBase.padded(hwrapper3, 0, 80, -37, 0);
    Element hwrapper4 = GameBase.alignEnd(paddedWrapper);
    rootScreen.appendChild(hwrapper4);
    
    Theme theme = (Theme) Platform.theme;
    // The three tabs differ only in their last argument, 0, 1 and 2; each gets its own
    // CaptionPainter over the current theme, TOP alignment and caret position 6.
    ledgerTab = new WallEntryCostLoader(this, new CaptionPainter(theme), 0);
    rootScreen.appendChild(ledgerTab);
    VerticalAlign top = VerticalAlign.TOP;
    ledgerTab.verticalAlign = top;
    ledgerTab.caretPos = 6;
    
    Theme theme2 = (Theme) Platform.theme;
    notesTab = new WallEntryCostLoader(this, new CaptionPainter(theme2), 1);
    rootScreen.appendChild(notesTab);
    notesTab.verticalAlign = top;
    notesTab.caretPos = 6;
    
    Theme theme3 = (Theme) Platform.theme;
    crewsTab = new WallEntryCostLoader(this, new CaptionPainter(theme3), 2);
    rootScreen.appendChild(crewsTab);
    crewsTab.verticalAlign = top;
    crewsTab.caretPos = 6;
  }

  @Override
  public final widget.Element getTarget() {
    return rootScreen;
  }

  /**
   * With friend null, only the friend view is updated (selectFriend is still called with null) and
   * the players selection is kept. Otherwise clan decides the index: a clan of type CLAN, or one
   * of the two AccessPolicy ids, selects 2, and any other clan selects 0.
   */
  public final void updateClanView(KindKey friend) {
    ((FriendSelectScreen) friendSelectView.target).selectFriend(friend, true);
    if (friend != null) {
      if (AccessPolicy.CREW_LEAVE.equals(clan)
          || AccessPolicy.CREW_CUTOFF.equals(clan)
          || clan.getType() == UserType.CLAN) {
        players.setSelectedIndex(2);
      } else {
        players.setSelectedIndex(0);
      }
    }
  }
}
