/*
 * Builds a community panel: a sidebar of five tab buttons (peer, clan, cast, admin, settings)
 * beside a slot showing the chosen tab's view, all inside a framed ModeAwarePanel. selectTab reads
 * the current session to set each button's visibility and bind a user id to each sidebar
 * controller. It also rebinds the account settings view, sends a stream request for the current
 * user, then picks and shows a tab. The update*Count methods refresh per-user caches, mail folders
 * and note loaders and sum their counts into the notification fields. selectTab reads those totals
 * only when it must pick a default tab.
 */
package app.ui2;

import app.account.Account;
import app.account.AccountProfile;
import app.account.AccountTier;
import app.account.Room;
import app.account.Team;
import app.account.UserId;
import app.account.UserType;
import app.advice.CaptionPainter;
import app.advice.DefaultLabelFactory;
import app.animation.ScaleEffect;
import app.avatar2.ComponentFactory;
import app.bond.BondService;
import app.async.Callback;
import app.callback4.ResultCallback;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.NineSliceLayout;
import app.error2.ArenaException;
import app.flags.AccessPolicy;
import app.font.FontMetrics;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.gameui.GameSettingsMenu;
import app.geometry.Insets;
import app.geometry.Placement;
import app.geometry2.Size;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.ids.Suid;
import app.layout.ButtonLayout;
import app.layout.ButtonPanelView;
import app.layout.DefaultLabel;
import app.layout2.HorizontalAlign;
import app.layout2.HorizontalFit;
import app.layout2.VerticalAlign;
import app.layout2.VerticalFit;
import app.mail.FolderSync;
import app.mail.MailService;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.io.PacketWriter;
import app.profile2.LoginScreen;
import app.rota.ManagerDelegate;
import topic.KindKey;
import app.view.Views;
import app.server.ServerConnection;
import app.skin.AbstractStyleParser;
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import app.wall.CacheEntry;
import chat.ChatSession;
import chat.UserManager;
import cli.spinner.EffectText;
import icons.ForwardingView;
import icons.IconLinkResolver;
import icons.ViewBase;
import net.fenvalor.ServerPlayer;
import pelverio.NoteDataSource;
import pelverio.NoteLoader;
import security.keys.Permissions;
import ui.widget.ViewGroup;
import widget.Element;
import widget.Widget;

public final class CommunityPanel extends ViewBase {
  public static final ComponentFactory TAB_SIZE = new ComponentFactory(28);
  /**
   * Taken from GameRegistry at construction. Its contextProvider is cast to NetworkManager and its
   * settingsProvider to GameSettings wherever the session or settings are needed.
   */
  public final ComponentProvider context;
  /**
   * Each sidebar controller wraps a ClanScreen. selectTab binds it to the id that tab is about, or
   * to null when there is none.
   */
  public final UserSidebarController peerEntry;
  public final UserSidebarController clanEntry;
  public final UserSidebarController castEntry;
  public final UserSidebarController adminEntry;
  /**
   * Single-child slot whose child selectTab replaces with the chosen tab's view.
   */
  public final AlignedWidget tabs;
  /**
   * Framed outer panel drawn by drawTo; selectTab sets its label to the chosen tab's caption.
   */
  public final ModeAwarePanel content;
  public final EffectText peerTab;
  public final FieldValueRow peerButton;
  public final EffectText clanManagementTab;
  public final EffectText clanSetupTab;
  public final FieldValueRow clanButton;
  /**
   * Shown in place of clanEntry when the user has no clan; preset to the CLAN section.
   */
  public final SectionSwitcher clanPanel;
  /**
   * Shown in place of castEntry when no clan resolves for CREW_CUTOFF; preset to the CAST section.
   */
  public final SectionSwitcher castPanel;
  public final EffectText streamTab;
  public final EffectText watchGamesTab;
  public final FieldValueRow castButton;
  public final EffectText adminTab;
  public final FieldValueRow adminButton;
  public final EffectText settingsTab;
  public final FieldValueRow settingsButton;
  public final SectionSwitcher settingsPanel;
  /**
   * Last tab shown. It is null until the first selection, and a later selectTab call with a null
   * tab shows it again.
   */
  public PeerLevel selectedTab;
  /**
   * Notification totals written by the matching update*Count method. Each is 0 when its source is
   * absent or not accessible.
   */
  public long peerNotifications;
  public long clanNotifications;
  public long rootNotifications;
  public long castNotifications;
  public long confNotifications;
  /**
   * Stores selectTab's lock argument; while it is true the peer and clan buttons are hidden.
   */
  public boolean tabLocked;

  /**
   * Sets castNotifications from the CREW_CUTOFF id, but only if the session is in that clan, else
   * to 0. The value is wall cache generation plus folder count plus note loader common-prefix
   * count, and each source is refreshed with true before it is read. For example, generation 2,
   * folder count 3 and prefix count 1 give 6.
   */
  public final void updateCastCount() {
    ComponentProvider provider = context;
    UserManager session = ((NetworkManager) provider.contextProvider).session;
    UserId crewCutoff = AccessPolicy.CREW_CUTOFF;
    if (session.isInClan(crewCutoff)) {
      CacheEntry entry = ((NetworkManager) provider.contextProvider).session.wallCache
          .entryFor(crewCutoff);
      entry.refresh(true);
      long generation = entry.generation;
      FolderSync folderSync = ((NetworkManager) provider.contextProvider).keyStore
          .getFolderSync(crewCutoff);
      folderSync.requestSyncIfDue(true);
      long size = folderSync.getCount();
      NoteLoader noteLoader = ((NetworkManager) provider.contextProvider).cryptoManager
          .getOrCreate(crewCutoff);
      noteLoader.tryClose(true);
      long noteLoaderSize = noteLoader.countCommonPrefix();
      ((NetworkManager) provider.contextProvider).loggerManager
          .sessionFor(crewCutoff).refreshIfStale(true);
      this.castNotifications = generation + size + noteLoaderSize;
    } else {
      this.castNotifications = 0;
    }
  }

  /**
   * Sets confNotifications to 1 only when tutor hints are on, a session and current profile exist
   * and that profile has no renderer; otherwise it stays 0.
   */
  public final void updateConfCount() {
    // Reset first so that every path that skips the checks below leaves 0.
    this.confNotifications = 0;
    ComponentProvider provider = this.context;
    if (((GameSettings) provider.settingsProvider).tutorHints) {
      UserManager session = ((NetworkManager) provider.contextProvider).session;
      if (session != null) {
        Room p = session.currentProfile;
        if (p != null && p.renderer == null) {
          this.confNotifications = 1;
        }
      }
    }
  }

  /**
   * Rebuilds the sidebar from the session, then shows tab. A null tab falls back to the remembered
   * tab, then to a computed default. lock hides the peer and clan buttons. A non-null subKey goes
   * to the chosen tab's ClanScreen, and the settings tab ignores it. Without a session it logs and
   * returns, having changed only tabLocked. An ordinal outside 0 to 4 throws ArenaException.
   */
  public final void selectTab(PeerLevel tab, KindKey subKey, boolean lock) {
    this.tabLocked = lock;
    ComponentProvider provider = this.context;
    BaseNetworkService session = ((NetworkManager) provider.contextProvider).session;
    if (session == null) {
      Diagnostics.logDebug("COMM Panel: link is 'null'.");
      return;
    }
    UserId self = session.getUser();
    ViewGroup peerWidget = this.peerButton;
    // Peer and clan buttons follow lock; the cast button is always visible and the admin button
    // depends on access.
    peerWidget.setVisibility(lock ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
    UserSidebarController peerEntry = this.peerEntry;
    peerEntry.applyRole(self);
    ViewGroup clanWidget = this.clanButton;
    clanWidget.setVisibility(lock ? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
    NetworkManager net = (NetworkManager) provider.contextProvider;
    Team clan = net.session.getClan();
    UserSidebarController clanEntry = this.clanEntry;
    // With no clan the clan controller is bound to null.
    UserId clanId = clan != null ? clan.getFirstUser() : null;
    clanEntry.applyRole(clanId);
    Visibility visible = Visibility.VISIBLE;
    ViewGroup castWidget = this.castButton;
    castWidget.setVisibility(visible);
    UserId castId = AccessPolicy.CREW_CUTOFF;
    Team castClan = net.session.getClanOf(castId);
    UserSidebarController castEntry = this.castEntry;
    // The cast controller gets CREW_CUTOFF only when the session resolves a clan for that id, else
    // null.
    castEntry.applyRole(castClan != null ? castId : null);
    // Same access check as updateRootCount; it shows the admin button and binds CREW_LEAVE, or
    // hides it and binds null.
    boolean admin = AccessPolicy.canAccess(net.session, false);
    UserSidebarController adminEntry = this.adminEntry;
    ViewGroup adminWidget = this.adminButton;
    if (admin) {
      adminWidget.setVisibility(visible);
      adminEntry.applyRole(AccessPolicy.CREW_LEAVE);
    } else {
      adminWidget.setVisibility(Visibility.INVISIBLE_GONE);
      adminEntry.applyRole(null);
    }
    ForwardingView settingsPanel = this.settingsPanel;
    // The settings slot wraps an AccountScreen, whose own viewTheme provider is used from here on.
    // Its avatar picker is rebound to the current account and profile, with ALL permissions for
    // admins and READ_WRITE otherwise.
    AccountScreen panel = (AccountScreen) settingsPanel.target;
    ComponentProvider provider2 = panel.viewTheme;
    UserManager session2 = ((NetworkManager) provider2.contextProvider).session;
    Account account = session2.currentUser;
    Room room = session2.currentProfile;
    Permissions perm = AccessPolicy.canAccess(session2, false) ? Permissions.ALL : Permissions.READ_WRITE;
    panel.avatarPicker.bind(account, room, perm);
    NetworkManager net2 = (NetworkManager) provider2.contextProvider;
    UserId currentId = net2.session.getUser();
    // The login view inside the account screen is pointed at that provider and the current user id
    // before its row is rebuilt.
    LoginScreen navPanel = (LoginScreen) panel.avatarStore.target;
    navPanel.session = provider2;
    navPanel.loginClan = currentId;
    ComponentWrapper container = navPanel.loginRow;
    TextLabel nameLabel = navPanel.usernameField;
    // With a user id, the name label and personal-data row are rebuilt and a request is sent. With
    // none, the label is cleared and the row emptied and hidden.
    if (currentId != null) {
      nameLabel.setText(net2.session.currentUser.displayName);
      // The row is emptied and both buttons get a null parent before the row is rebuilt with them.
      container.setSingleChild(null);
      Button manageButton = navPanel.manageButton;
      manageButton.parent = null;
      Button verifyButton = navPanel.verifyButton;
      verifyButton.parent = null;
      // Only PEER users see the personal-data row; every other user type has it hidden.
      if (currentId.getType() == UserType.PEER) {
        container.setVisibility(visible);
        AccountTier tier = net2.session.currentUser.tier;
        tier.getClass();
        // Any tier other than UNVERIFIED counts as verified.
        boolean verified = tier != AccountTier.UNVERIFIED;
        IconLinkResolver resolver = (IconLinkResolver) navPanel.delegate;
        // Verified users get a gap, a tinted "Personal Data:" label and the manage button.
        // Unverified users get the verify button and a shorter label instead. In both layouts the
        // pattern string is as long as the cell array (three and four).
        if (verified) {
          FixedSizeView spacer = GameBase.gap(8);
          resolver.getClass();
          DefaultLabelFactory skin = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
          String labelText = Strings.concat("PersonalData[i18n]: Personal Data", ":",
              new StringBuilder());
          TextLabel label = new TextLabel(skin, labelText);
          Element[] cells = new Element[]{spacer, Strings.colored(label, label, -2130706433),
              new PaddedWidget(manageButton, 140, 0)};
          container.setSingleChild(new GameSettingsMenu(".-.", cells, 0));
        } else {
          FixedSizeView spacer = GameBase.gap(2);
          PaddedWidget verifyBtn = new PaddedWidget(verifyButton, 140, 0);
          resolver.getClass();
          DefaultLabelFactory skin = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
          String labelText = Strings.concat("PersonalDataABB[i18n]: PD", ": ",
              new StringBuilder());
          TextLabel label = new TextLabel(skin, labelText);
          Element[] cells = new Element[]{spacer, verifyBtn,
              GameBase.block(GameBase.tinted(-2130706433, GameBase.withSize(label.getItemCount(), label))),
              new PaddedWidget(manageButton, 140, 0)};
          container.setSingleChild(new GameSettingsMenu("..-.", cells, 0));
        }
      } else {
        container.setVisibility(Visibility.INVISIBLE_GONE);
      }
      BaseNetworkService connection = net2.session;
      // The ResultCallback receives the reply. An exception while building or sending the request
      // goes to its onFailure and does not leave selectTab.
      Callback manager = new ResultCallback(navPanel, 16);
      ServerPlayer serverConn = (ServerPlayer) connection.connection;
      serverConn.getClass();
      try {
        // The request body is byte 3, true, int 1, then the user's Suid. finish is called before
        // send.
        PacketWriter w = serverConn.beginStreamRequest();
        w.writeByte((byte) 3);
        w.writeBoolean(true);
        w.writeInt(1);
        Suid.KEY.write(w, (Suid) currentId.value);
        w.finish();
        w.send(new ManagerDelegate(manager, 8));
      } catch (Exception e) {
        manager.onFailure(e);
      }
    } else {
      nameLabel.setText(null);
      container.setSingleChild(null);
      container.setVisibility(Visibility.INVISIBLE_GONE);
    }
    // All five buttons are enabled here; the switch below disables only the chosen one.
    ButtonState enabled = ButtonState.ENABLED;
    peerWidget.setEnabledState(enabled);
    clanWidget.setEnabledState(enabled);
    castWidget.setEnabledState(enabled);
    adminWidget.setEnabledState(enabled);
    ViewGroup settingsWidget = this.settingsButton;
    settingsWidget.setEnabledState(enabled);
    // Kept for the switch, where the clan and cast cases choose between the controller and the
    // setup panel.
    final boolean castHasClan = castClan != null;
    final boolean clanHasClan = clan != null;
    PeerLevel effectiveTab = tab;
    // A null tab uses selectedTab. Only when both are null are all five counts refreshed and a
    // default chosen. For example, with the peer button hidden by lock and clanNotifications 3,
    // the result is CLAN. With every count 0 and the peer button hidden, it is CONF.
    if (effectiveTab == null) {
      effectiveTab = this.selectedTab;
      if (effectiveTab == null) {
        this.updatePeerCount();
        this.updateClanCount();
        this.updateCastCount();
        this.updateRootCount();
        this.updateConfCount();
        // First active tab with pending notifications, else peer or settings
        if (peerWidget.isActive() && this.peerNotifications > 0) {
          effectiveTab = PeerLevel.PEER;
        } else if (clanWidget.isActive() && this.clanNotifications > 0) {
          effectiveTab = PeerLevel.CLAN;
        } else if (castWidget.isActive() && this.castNotifications > 0) {
          effectiveTab = PeerLevel.CAST;
        } else if (adminWidget.isActive() && this.rootNotifications > 0) {
          effectiveTab = PeerLevel.ROOT;
        } else if (settingsWidget.isActive() && this.confNotifications > 0) {
          effectiveTab = PeerLevel.CONF;
        } else if (peerWidget.isActive()) {
          effectiveTab = PeerLevel.PEER;
        } else {
          effectiveTab = PeerLevel.CONF;
        }
      }
    }
    // Remembered so a later call with a null tab shows the same tab.
    this.selectedTab = effectiveTab;
    AlignedWidget tabs = this.tabs;
    ModeAwarePanel content = this.content;
    // For the chosen ordinal, its button is disabled, the slot gets its view and the frame label
    // its caption.
    switch (effectiveTab.ordinal()) {
      case 0:
        peerWidget.setEnabledState(ButtonState.DISABLED);
        tabs.setSingleChild(peerEntry);
        content.label = this.peerTab;
        if (subKey != null) {
          ((ClanScreen) peerEntry.target).updateClanView(subKey);
        }
        break;
      case 1:
        clanWidget.setEnabledState(ButtonState.DISABLED);
        // Without a clan, clanPanel and the setup caption replace the management controller and
        // caption.
        tabs.setSingleChild(clanHasClan ? clanEntry : this.clanPanel);
        content.label = clanHasClan ? this.clanManagementTab : this.clanSetupTab;
        if (subKey != null) {
          ((ClanScreen) clanEntry.target).updateClanView(subKey);
        }
        break;
      case 2:
        castWidget.setEnabledState(ButtonState.DISABLED);
        // Without a clan for CREW_CUTOFF, castPanel and the watch caption replace the stream
        // controller and caption.
        tabs.setSingleChild(castHasClan ? castEntry : this.castPanel);
        content.label = castHasClan ? this.streamTab : this.watchGamesTab;
        if (subKey != null) {
          ((ClanScreen) castEntry.target).updateClanView(subKey);
        }
        break;
      case 3:
        adminWidget.setEnabledState(ButtonState.DISABLED);
        tabs.setSingleChild(adminEntry);
        content.label = this.adminTab;
        if (subKey != null) {
          ((ClanScreen) adminEntry.target).updateClanView(subKey);
        }
        break;
      case 4:
        settingsWidget.setEnabledState(ButtonState.DISABLED);
        // The settings case never forwards subKey.
        tabs.setSingleChild(settingsPanel);
        content.label = this.settingsTab;
        break;
      default:
        String msg = "Tab not implemented: " + effectiveTab;
        throw new ArenaException(msg, 0);
    }
  }

  @Override
  public final void drawTo(Widget parent, int x, int y) {
    // x and y are ignored; the framed content is centred in the parent.
    parent.placeCentered(this.content);
  }

  /**
   * Sets peerNotifications to inbox count plus note count for the user's own id, and each missing
   * source adds 0. The inbox uses getTotalSize when there are no profile details or avatar.get(10)
   * is false, and getCount otherwise. For example, inbox 4 and notes 2 give 6.
   */
  public final void updatePeerCount() {
    ComponentProvider navigator = this.context;
    MailService inbox = ((NetworkManager) navigator.contextProvider).keyStore;
    long inboxCount = 0;
    if (inbox != null) {
      FolderSync folder = inbox.getFolderSync(inbox.getUser());
      folder.requestSyncIfDue(true);
      AccountProfile profile = ((MailService) (BaseNetworkService) folder.service).client.currentDetails;
      if (profile == null || !profile.avatar.get(10)) {
        inboxCount = folder.getTotalSize();
      } else {
        inboxCount = folder.getCount();
      }
    }
    long noteHandlerCount = 0;
    NetworkManager peerHandler = (NetworkManager) navigator.contextProvider;
    NoteDataSource noteDataSource = peerHandler.cryptoManager;
    if (noteDataSource != null) {
      NoteLoader noteLoader = noteDataSource.getOrCreate(noteDataSource.getUser());
      noteLoader.tryClose(true);
      noteHandlerCount = noteLoader.countCommonPrefix();
    }
    BondService packetManager = peerHandler.loggerManager;
    if (packetManager != null) {
      // The bond session is refreshed when present but is not counted.
      packetManager.sessionFor(packetManager.getUser()).refreshIfStale(true);
    }
    this.peerNotifications = inboxCount + noteHandlerCount;
  }

  /**
   * Sets clanNotifications to 0 with no clan. Otherwise it uses the clan's first user id and sums
   * wall generation, team chat getRateLimit, inbox count and note prefix count. For example, 1 + 0
   * + 2 + 3 gives 6.
   */
  public final void updateClanCount() {
    ComponentProvider navigator = this.context;
    Team clan = ((NetworkManager) navigator.contextProvider).session
        .getClan();
    if (clan != null) {
      UserId clanId = clan.getFirstUser();
      CacheEntry teamStats = ((NetworkManager) navigator.contextProvider).session.wallCache
          .entryFor(clanId);
      teamStats.refresh(true);
      long statsCount = teamStats.generation;
      ChatSession teamRoom = ((NetworkManager) navigator.contextProvider).session
          .getTeam(clanId);
      teamRoom.maybeRefresh(true);
      long teamCount = teamRoom.getRateLimit();
      FolderSync teamInbox = ((NetworkManager) navigator.contextProvider).keyStore
          .getFolderSync(clanId);
      teamInbox.requestSyncIfDue(true);
      long inboxCount = teamInbox.getCount();
      NoteLoader teamNoteLoader = ((NetworkManager) navigator.contextProvider).cryptoManager
          .getOrCreate(clanId);
      teamNoteLoader.tryClose(true);
      long noteCount = teamNoteLoader.countCommonPrefix();
      ((NetworkManager) navigator.contextProvider).loggerManager
          .sessionFor(clanId).refreshIfStale(true);
      this.clanNotifications = statsCount + teamCount + inboxCount + noteCount;
    } else {
      this.clanNotifications = 0;
    }
  }

  /**
   * Sets rootNotifications for CREW_LEAVE, only when the admin access check passes, else to 0. The
   * value is wall generation plus folder count plus note prefix count, each refreshed with true
   * first.
   */
  public final void updateRootCount() {
    ComponentProvider navigator = this.context;
    if (AccessPolicy.canAccess(((NetworkManager) navigator.contextProvider).session, false)) {
      UserId leaveId = AccessPolicy.CREW_LEAVE;
      CacheEntry teamStats = ((NetworkManager) navigator.contextProvider).session.wallCache
          .entryFor(leaveId);
      teamStats.refresh(true);
      long statsCount = teamStats.generation;
      FolderSync folder = ((NetworkManager) navigator.contextProvider).keyStore.getFolderSync(leaveId);
      folder.requestSyncIfDue(true);
      long size = folder.getCount();
      NoteLoader noteLoader = ((NetworkManager) navigator.contextProvider).cryptoManager
          .getOrCreate(leaveId);
      noteLoader.tryClose(true);
      long noteHandlerSize = noteLoader.countCommonPrefix();
      ((NetworkManager) navigator.contextProvider).loggerManager
          .sessionFor(leaveId).refreshIfStale(true);
      this.rootNotifications = statsCount + size + noteHandlerSize;
    } else {
      this.rootNotifications = 0;
    }
  }

  /**
   * Builds the sidebar and tab slot, then five tab buttons in the order peer, clan, cast, admin,
   * settings, then the framed panel holding everything. Each button's NavigateAction and
   * FieldValueRow share one index: peer 2, clan 3, cast 4, admin 0, settings 1. The
   * ConfigEditorListeners use peer 1, clan 2, cast 3, admin 0.
   */
  public CommunityPanel(IconLinkResolver parent, PanelBuilder builder) {
    super(parent);
    this.context = GameRegistry.context;
    LinearLayout sidebar = GameBase.verticalBox(8);
    // A vertical gap of 40 heads the sidebar, above the first button.
    sidebar.addChild(GameBase.verticalGap(40), false);
    AlignedWidget tabContainer = GameBase.slot();
    this.tabs = tabContainer;
    // Sidebar fixed at width 54, a gap of 3, then the tab slot. The three-character pattern string
    // matches the three sections.
    Element[] sections = new Element[] {
        GameBase.fixedWidth(54, sidebar),
        GameBase.gap(3),
        tabContainer,
    };
    GameSettingsMenu gameView = new GameSettingsMenu("..-", sections, 0);

    // Each tab icon is a Box on builder.owner with 46, 46 as its size arguments. Only the offsets
    // differ: peer (202, 0), clan (202, 46), cast (248, 0), admin (294, 0), settings (294, 46).
    Box peerIconBox = new Box(202, 0, 46, 46, builder.owner);
    DefaultLabel peerIcon = new DefaultLabel(peerIconBox);
    Button peerIconButton = new Button(peerIcon, null, null, null);
    peerIconButton.stateListener = new NavigateAction(this, 2);
    String peerTitle = GameBase.translate("PrivateCommunication[i18n]: Private Communication");
    IconLinkResolver host = Views.factory;
    peerTab = Diagnostics.typedText(2500L, peerTitle);
    // Throws NullPointerException here if parent is null.
    parent.getClass();
    AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
    CaptionPainter bgFactory = new CaptionPainter(skin);
    DelayedHoverPane labelFactory = new DelayedHoverPane(peerIconButton, peerTab);
    peerButton = new FieldValueRow(this, bgFactory, labelFactory, 2);
    HorizontalAlign left = HorizontalAlign.LEFT;
    peerButton.horizontalAlign = left;
    peerButton.padding = 13;
    VerticalAlign top = VerticalAlign.TOP;
    peerButton.verticalAlign = top;
    peerButton.caretPos = 13;
    sidebar.addChild(GameBase.wrapped(peerButton), false);
    // All four sidebar controllers wrap a ClanScreen got from parent.getIcon with this factory.
    ComponentFactory2 clanScreenKey = ClanScreen.sharedFactory;
    this.peerEntry = new UserSidebarController((ClanScreen) parent.getIcon(clanScreenKey));
    this.peerEntry.sidebar = new ConfigEditorListener(this, 1);

    Box clanIconBox = new Box(202, 46, 46, 46, builder.owner);
    DefaultLabel clanIcon = new DefaultLabel(clanIconBox);
    Button clanIconButton = new Button(clanIcon, null, null, null);
    clanIconButton.stateListener = new NavigateAction(this, 3);
    clanManagementTab = Diagnostics.typedText(2500L, GameBase.translate("ClanManagement[i18n]: Clan Management"));
    clanSetupTab = Diagnostics.typedText(2500L, GameBase.translate("ClanSetup[i18n]: Clan Setup"));
    skin = (AbstractStyleParser) Diagnostics.currentGame;
    bgFactory = new CaptionPainter(skin);
    // The clan button's hover caption is the management title, fixed here whichever clan view
    // selectTab later shows.
    labelFactory = new DelayedHoverPane(clanIconButton, clanManagementTab);
    clanButton = new FieldValueRow(this, bgFactory, labelFactory, 3);
    clanButton.horizontalAlign = left;
    clanButton.padding = 13;
    clanButton.verticalAlign = top;
    clanButton.caretPos = 13;
    sidebar.addChild(GameBase.wrapped(clanButton), false);
    this.clanEntry = new UserSidebarController((ClanScreen) parent.getIcon(clanScreenKey));
    this.clanEntry.sidebar = new ConfigEditorListener(this, 2);
    ComponentFactory2 settingsKey = AccountSettingsScreen.DEFAULT_LAYOUT;
    // clanPanel and castPanel both come from the account settings factory, preset to the CLAN and
    // CAST sections.
    this.clanPanel = new SectionSwitcher((AccountSettingsScreen) parent.getIcon(settingsKey));
    this.clanPanel.selectSection(PeerLevel.CLAN);

    Box castIconBox = new Box(248, 0, 46, 46, builder.owner);
    DefaultLabel castIcon = new DefaultLabel(castIconBox);
    Button castIconButton = new Button(castIcon, null, null, null);
    castIconButton.stateListener = new NavigateAction(this, 4);
    streamTab = Diagnostics.typedText(2500L, GameBase.translate("StreamAndWatch[i18n]: Stream & Watch"));
    watchGamesTab = Diagnostics.typedText(2500L, GameBase.translate("WatchGames[i18n]: Watch Games"));
    skin = (AbstractStyleParser) Diagnostics.currentGame;
    bgFactory = new CaptionPainter(skin);
    labelFactory = new DelayedHoverPane(castIconButton, streamTab);
    castButton = new FieldValueRow(this, bgFactory, labelFactory, 4);
    castButton.horizontalAlign = left;
    castButton.padding = 13;
    castButton.verticalAlign = top;
    castButton.caretPos = 13;
    sidebar.addChild(GameBase.wrapped(castButton), false);
    this.castEntry = new UserSidebarController((ClanScreen) parent.getIcon(clanScreenKey));
    this.castEntry.sidebar = new ConfigEditorListener(this, 3);
    this.castPanel = new SectionSwitcher((AccountSettingsScreen) parent.getIcon(settingsKey));
    this.castPanel.selectSection(PeerLevel.CAST);

    Box adminIconBox = new Box(294, 0, 46, 46, builder.owner);
    DefaultLabel adminIcon = new DefaultLabel(adminIconBox);
    Button adminIconButton = new Button(adminIcon, null, null, null);
    adminIconButton.stateListener = new NavigateAction(this, 0);
    adminTab = Diagnostics.typedText(2500L, GameBase.translate("AdministrationAndModeration[i18n]: Administration & Moderation"));
    skin = (AbstractStyleParser) Diagnostics.currentGame;
    bgFactory = new CaptionPainter(skin);
    labelFactory = new DelayedHoverPane(adminIconButton, adminTab);
    adminButton = new FieldValueRow(this, bgFactory, labelFactory, 0);
    adminButton.horizontalAlign = left;
    adminButton.padding = 13;
    adminButton.verticalAlign = top;
    adminButton.caretPos = 13;
    sidebar.addChild(GameBase.wrapped(adminButton), false);
    this.adminEntry = new UserSidebarController((ClanScreen) parent.getIcon(clanScreenKey));
    this.adminEntry.sidebar = new ConfigEditorListener(this, 0);

    Box settingsIconBox = new Box(294, 46, 46, 46, builder.owner);
    DefaultLabel settingsIcon = new DefaultLabel(settingsIconBox);
    Button settingsIconButton = new Button(settingsIcon, null, null, null);
    settingsIconButton.stateListener = new NavigateAction(this, 1);
    settingsTab = Diagnostics.typedText(2500L, GameBase.translate("UserSettings[i18n]: User Settings"));
    skin = (AbstractStyleParser) Diagnostics.currentGame;
    bgFactory = new CaptionPainter(skin);
    labelFactory = new DelayedHoverPane(settingsIconButton, settingsTab);
    settingsButton = new FieldValueRow(this, bgFactory, labelFactory, 1);
    settingsButton.horizontalAlign = left;
    settingsButton.padding = 13;
    settingsButton.verticalAlign = top;
    settingsButton.caretPos = 13;
    // An empty spacer, the only child added with true, sits between the first four buttons and the
    // settings button.
    sidebar.addChild(GameBase.emptySpacer(), true);
    sidebar.addChild(GameBase.wrapped(settingsButton), false);
    // selectTab casts this panel's target to AccountScreen to rebind its avatar picker and login
    // view.
    this.settingsPanel = new SectionSwitcher((AccountScreen) parent.getIcon(AccountScreen.FACTORY));

    Box iconBox = new Box(170, 0, 32, 32, builder.owner);
    InsetWrapper iconElem = new InsetWrapper(iconBox, 16, 16, 14, 5);
    Object buttonStyle = ButtonPanelView.TYPE;
    ScaleEffect motion = AbstractStyleParser.popperTransition;
    ScaleEffect fade = AbstractStyleParser.linearTransition;
    // From here on the code assembles the ButtonLayout for the outer panel. It uses a nine-slice
    // frame cut from builder.owner, padding (12, 16, 55, 16), transitions, images and sound from
    // the current skin, and several icon and label placements.
    NineSliceLayout frame = new NineSliceLayout(builder.owner, 0, 75, 76, 170, 0, 68, 69, 100);
    InsetWrapper bg = new InsetWrapper(frame, 0, 0, 4, 0);
    Insets padding = Insets.of(12, 16, 55, 16);
    Size minSize = Size.of(0, 0);
    Size maxSize = Size.DEFAULT;
    var imageSet = ((AbstractStyleParser) Diagnostics.currentGame).getPanelImage();
    var animation = ((AbstractStyleParser) Diagnostics.currentGame).getClickSound();
    VerticalFit topFit = VerticalFit.TOP;
    Placement labelLayout = Placement.of(HorizontalFit.RIGHT, topFit, 0, 0);
    IndexedWrapper tintedIcon = new IndexedWrapper(-2039584, iconElem);
    InsetWrapper secondaryIcon = new InsetWrapper(iconElem, 0, 0, 1, -1);
    EmptyNode empty = EmptyNode.INSTANCE;
    HorizontalFit leftFit = HorizontalFit.LEFT;
    Placement accentLayout = Placement.of(leftFit, topFit, 90, 20);
    Placement accentSecondaryLayout = Placement.of(leftFit, topFit, 60, 20);
    FontMetrics labelMetrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
    TintSettings labelStyle = TintSettings.createDefault();
    labelStyle.setBaseAlpha(-16777216);
    ScopedStateNode labelComponent = ScopedStateNode.withState(labelMetrics, labelStyle);
    Placement componentLayout = Placement.of(HorizontalFit.CENTER, VerticalFit.MIDDLE, 0, 0);
    ButtonLayout style = new ButtonLayout(motion, fade, bg, padding, minSize, maxSize, imageSet, animation,
        labelLayout, tintedIcon, iconElem, secondaryIcon, empty, accentLayout, accentSecondaryLayout, 100,
        labelComponent, -10240, componentLayout, empty, empty, empty, empty, empty);
    ButtonPanelView modePanel = new ButtonPanelView(style);
    // The content gets the grid offset by -11, wrapped by sizeLimited with 0, 700 and 0.
    this.content = new ModeAwarePanel(this, modePanel, 0);
    this.content.setContent(GameBase.sizeLimited(0, 700, 0, GameBase.offsetBy(-11, gameView)));
  }
}
