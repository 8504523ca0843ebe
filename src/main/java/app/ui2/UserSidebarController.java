/*
 * Drives the sidebar of a ClanScreen, which it takes as its target and on which it installs a
 * CachedDelegate at construction. applyRole is the main entry. Given a user or clan id, or null,
 * it rebuilds the sidebar list and repositions the tab buttons. It then repopulates the help,
 * clan-menu and watch panels, each paired with a MailView for that id's wall, and points the
 * social, friend-select, search, invites and mailbox views at the same id. tryOpenMailbox clears
 * an open friend selection in the mailbox when a contact-list request is pending, returning true
 * only in that case.
 */
package app.ui2;

import app.account.UserId;
import app.account.UserType;
import app.action2.ScreenType;
import app.awards.ScreenController;
import app.callback4.MailView;
import app.callback4.WallPanel;
import app.callbacks.ComponentFactory;
import app.callbacks.StateUpdater;
import app.daemon.ComponentProvider;
import app.flags.AccessPolicy;
import app.gui.column.ColumnLayout;
import app.gui.column.SelectList;
import app.layout2.HorizontalAlign;
import app.mail.SyncManager;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.profile2.Dispatcher;
import app.profile2.ListScreen;
import app.profile2.ProfileMenuScreen;
import app.profile2.SettingsPanel;
import app.profile2.SocialScreen;
import app.profile2.WatchScreen;
import app.task.ContentScreen;
import app.task.HelpScreen;
import app.ui.MainPanel;
import app.ui.social.FriendsScreen;
import app.ui.state.Visibility;
import app.ui12.Summary;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import app.view.ContactListScreen;
import app.view.FriendSelectScreen;
import app.view.ItemRow;
import app.view.ListPanel;
import app.view.SearchFieldScreen;
import app.view.TargetHolder;
import app.view2.DataListPanel;
import app.view2.DataPanel;
import app.wall.CacheEntry;
import icons.IconLinkResolver;
import app.review.PresenterFactory;
import ui.widget.ViewGroup;

public final class UserSidebarController extends BaseLayout
{
  public ConfigEditorListener sidebar;

  public UserSidebarController(ClanScreen lobby)
  {
    super(lobby);

    // The lobby's view is set to a CachedDelegate built around this controller, so the lobby and
    // the controller reference each other.
    lobby.view = new CachedDelegate(this, 0);
  }

  public final boolean tryOpenMailbox()
  {
    ClanScreen lobby = ((ClanScreen)this.target);

    SelectList selector = lobby.players;
    int selectedIndex = selector.selectedIndex;
    // A negative selected index means nothing is selected; it maps to null, which is not the
    // mailbox padding view.
    Object selected = (selectedIndex >= 0)? selector.getChild(selectedIndex) : null;

    if (selected == lobby.friendSelectViewPadding)
    {
      FriendSelectScreen matchList = (FriendSelectScreen)lobby.friendSelectView.target;
      ContactListScreen chatList = (ContactListScreen)((SearchFieldScreen)matchList.searchField.target).scrollHolder.target;
      SyncManager socket = chatList.filter;
      // A request counts as pending only when the contact list has a sync manager whose request is
      // non-null; otherwise the method returns false and changes nothing.
      Object request = (socket != null)? socket.request : null;

      if (request != null)
      {
        // Clearing the selection brings the scrollable friend list back and hides the bottom bar.
        matchList.selectFriend(null, true);
        matchList.scroll.setVisibility(Visibility.VISIBLE);
        matchList.bottomBar.setVisibility(Visibility.INVISIBLE_GONE);

        return true;
      }
    }

    return false;
  }

  public final void applyRole(UserId target)
  {
    ClanScreen lobby = ((ClanScreen)this.target);

    // The clan view is reset only when the new id differs from the stored one.
    if (!ArrayUtils.equalsNullSafe(target, lobby.clan))
    {
      lobby.updateClanView(null);
    }

    lobby.clan = target;

    SelectList memberList = lobby.players;
    // The list is rebuilt from scratch on every call; with a null id it stays empty and nothing is
    // selected.
    memberList.removeAllChildren();

    if (target != null)
    {
      // Three cases (the CREW_LEAVE id, the CREW_CUTOFF id, and any CLAN-type id) each add an
      // Admin entry backed by a different padding view, then Members. They lay the three tab
      // buttons left-aligned at paddings 143, 293 and 443. Other ids hide the first two buttons
      // and move the third to 143, filling the gap they leave.
      boolean isClanLeader = AccessPolicy.CREW_LEAVE.equals(target);
      InsetWidget clanMembers = lobby.socialScreenPadding;
      WallEntryCostLoader inviteButton = lobby.ledgerTab;
      WallEntryCostLoader acceptButton = lobby.notesTab;
      WallEntryCostLoader kickButton = lobby.crewsTab;

      if (isClanLeader)
      {
        memberList.addEntry(lobby.profileStatePadding, GameBase.translate("Admin[i18n]: Admin"));
        memberList.addEntry(clanMembers, GameBase.translate("Members[i18n]: Members"));

        inviteButton.setVisibility(Visibility.VISIBLE);
        inviteButton.horizontalAlign = HorizontalAlign.LEFT;
        inviteButton.padding = 143;
        acceptButton.setVisibility(Visibility.VISIBLE);
        acceptButton.horizontalAlign = HorizontalAlign.LEFT;
        acceptButton.padding = 293;
        kickButton.horizontalAlign = HorizontalAlign.LEFT;
        kickButton.padding = 443;
      }
      else
      {
        boolean isModerator = AccessPolicy.CREW_CUTOFF.equals(target);

        if (isModerator)
        {
          memberList.addEntry(lobby.listscreenPadding, GameBase.translate("Admin[i18n]: Admin"));
          memberList.addEntry(clanMembers, GameBase.translate("Members[i18n]: Members"));

          inviteButton.setVisibility(Visibility.VISIBLE);
          inviteButton.horizontalAlign = HorizontalAlign.LEFT;
          inviteButton.padding = 143;
          acceptButton.setVisibility(Visibility.VISIBLE);
          acceptButton.horizontalAlign = HorizontalAlign.LEFT;
          acceptButton.padding = 293;
          kickButton.horizontalAlign = HorizontalAlign.LEFT;
          kickButton.padding = 443;
        }
        else
        {
          boolean isClan = target.getType() == UserType.CLAN;

          if (isClan)
          {
            memberList.addEntry(lobby.settingsListPadding, GameBase.translate("Admin[i18n]: Admin"));
            memberList.addEntry(clanMembers, GameBase.translate("Members[i18n]: Members"));

            inviteButton.setVisibility(Visibility.VISIBLE);
            inviteButton.horizontalAlign = HorizontalAlign.LEFT;
            inviteButton.padding = 143;
            acceptButton.setVisibility(Visibility.VISIBLE);
            acceptButton.horizontalAlign = HorizontalAlign.LEFT;
            acceptButton.padding = 293;
            kickButton.horizontalAlign = HorizontalAlign.LEFT;
            kickButton.padding = 443;
          }
          else
          {
            inviteButton.setVisibility(Visibility.INVISIBLE_GONE);
            acceptButton.setVisibility(Visibility.INVISIBLE_GONE);

            kickButton.horizontalAlign = HorizontalAlign.LEFT;
            kickButton.padding = 143;
          }
        }
      }

      // Every non-null id gets a Mailbox entry, and only PEER-type ids also get Friends. Selection
      // then resets to the first entry, which is Admin when one was added and Mailbox otherwise.
      memberList.addEntry(lobby.friendSelectViewPadding, GameBase.translate("Mailbox[i18n]: Mailbox"));

      if (target.getType() == UserType.PEER)
      {
        memberList.addEntry(lobby.invitesViewPadding, GameBase.translate("Friends[i18n]: Friends"));
      }

      memberList.setSelectedIndex(0);
    }

    ContentScreen contentScreen = (ContentScreen)lobby.profileStateView.target;

    ColumnLayout panels = contentScreen.listPanel;
    // Each of the three content panels below is emptied on every call and refilled only for its
    // own kind of id, so a panel filled for an earlier id is cleared when the id changes.
    panels.removeAllChildren();

    // For the CREW_LEAVE id the help panel holds a help screen first and a MailView of that id's
    // wall after it, each added with its own flag triple.
    if (AccessPolicy.CREW_LEAVE.equals(target))
    {
      ComponentFactory helpSigil = HelpScreen.SCREEN_KEY;
      HelpScreen helpScreen = (HelpScreen)((IconLinkResolver)contentScreen.delegate).getIcon(helpSigil);
      ComponentProvider feedbackUi = contentScreen.game;
      MainPanel container = new MainPanel(helpScreen, 4);
      // The help screen takes the content screen's game provider before it is placed.
      helpScreen.game = feedbackUi;

      panels.setChildFlags(container, true, true, false);

      PresenterFactory factory = WallPanel.wallTypeTag;
      WallPanel panel = ((WallPanel)((IconLinkResolver)contentScreen.delegate).getIcon(factory));

      NetworkManager networkManager = (NetworkManager) contentScreen.game.contextProvider;
      CacheEntry entry = networkManager.session.wallCache.entryFor(target);

      MailView mailView = new MailView(panel, entry);
      mailView.updatePageSize();

      panels.setChildFlags(mailView, false, true, true);
    }

    SettingsPanel inviteList = (SettingsPanel)lobby.settingsList.target;

    ColumnLayout panels2 = inviteList.panel;
    panels2.removeAllChildren();

    // Clan ids get a profile menu and a wall only while the listener's network manager has a
    // session; without one the panel stays empty.
    if (target != null && target.getType() == UserType.CLAN)
    {
      NetworkManager session = (NetworkManager) inviteList.listener.contextProvider;
      if (session.session != null)
      {
        ScreenType factory = ProfileMenuScreen.MENU_SIZE;
        ProfileMenuScreen menu = (ProfileMenuScreen)((IconLinkResolver)inviteList.delegate).getIcon(factory);
        ComponentProvider context = inviteList.listener;
        ScreenController frame = new ScreenController(menu, 12);

        // The menu dispatches into its frame controller, and the frame reports back to the
        // settings panel; both links are set before the frame is added.
        menu.menuHandler = new Dispatcher(frame, 3);
        menu.session = context;
        menu.setClan(target);
        frame.callback = new Dispatcher(inviteList, 2);

        panels2.setChildFlags(frame, true, true, false);

        PresenterFactory factory2 = WallPanel.wallTypeTag;
        WallPanel panel2 = ((WallPanel)((IconLinkResolver)inviteList.delegate).getIcon(factory2));

        NetworkManager networkManager2 = (NetworkManager) inviteList.listener.contextProvider;
        CacheEntry entry2 = networkManager2.session.wallCache.entryFor(target);

        MailView view2 = new MailView(panel2, entry2);
        view2.updatePageSize();
        panels2.setChildFlags(view2, false, true, true);
      }
    }

    ListScreen requestList = (ListScreen)lobby.listscreen.target;

    ColumnLayout panels3 = requestList.listView;
    panels3.removeAllChildren();

    // The CREW_CUTOFF id gets a watch-screen summary followed by its wall in the request list
    // panel.
    if (AccessPolicy.CREW_CUTOFF.equals(target))
    {
      long timeDifference = Summary.DEFAULT_VALUE;

      ScreenType style = WatchScreen.TITLE_STYLE;
      WatchScreen child = (WatchScreen)((IconLinkResolver)requestList.delegate).getIcon(style);
      ComponentProvider provider = requestList.sessionRef;

      Summary log = new Summary(child);
      child.context = provider;
      panels3.setChildFlags(log, true, true, false);

      PresenterFactory factory3 = WallPanel.wallTypeTag;
      WallPanel panel3 = ((WallPanel)((IconLinkResolver)requestList.delegate).getIcon(factory3));

      NetworkManager networkManager3 = (NetworkManager) requestList.sessionRef.contextProvider;
      CacheEntry entry3 = networkManager3.session.wallCache.entryFor(target);

      MailView mailView3 = new MailView(panel3, entry3);
      mailView3.updatePageSize();
      panels3.setChildFlags(mailView3, false, true, true);
    }

    SocialScreen socialScreen = (SocialScreen)lobby.socialScreen.target;

    socialScreen.currentSelection = target;

    ViewGroup removePanel = socialScreen.membersPanel;
    ViewGroup addPanel = socialScreen.friendList;

    LinearLayout container2 = socialScreen.contentScroll;

    ViewGroup findContainer = socialScreen.groupPanel;

    ScreenController removeList = socialScreen.groupList;
    ScreenController addList = socialScreen.detailList;

    if (target != null)
    {
      addList.setImage(target);
      removeList.setImage(target);

      // CLAN ids show the group and friend panels and set the scroll container's second weight to
      // FALSE; other ids hide them and set it to TRUE. The members panel depends separately on
      // whether the type is a group, and a null id hides all of these panels.
      boolean isFullClan = (target.getType() == UserType.CLAN);

      if (isFullClan)
      {
        findContainer.setVisibility(Visibility.VISIBLE);
        container2.weights.set(1, Boolean.FALSE);
        addPanel.setVisibility(Visibility.VISIBLE);
      }
      else
      {
        findContainer.setVisibility(Visibility.INVISIBLE_GONE);
        container2.weights.set(1, Boolean.TRUE);
        addPanel.setVisibility(Visibility.INVISIBLE_GONE);
      }

      boolean isGroup = target.getType().isGroup();
      if (isGroup)
      {
        removePanel.setVisibility(Visibility.VISIBLE);
      }
      else
      {
        removePanel.setVisibility(Visibility.INVISIBLE_GONE);
      }
    }
    else
    {
      addList.setImage(null);
      removeList.setImage(null);

      findContainer.setVisibility(Visibility.INVISIBLE_GONE);
      container2.weights.set(1, Boolean.TRUE);
      addPanel.setVisibility(Visibility.INVISIBLE_GONE);
      removePanel.setVisibility(Visibility.INVISIBLE_GONE);
    }

    FriendSelectScreen friendSelectScreen = (FriendSelectScreen)lobby.friendSelectView.target;

    ListPanel model = (ListPanel)friendSelectScreen.model.target;
    model.dataSource = target;

    // With no id, the action rows are emptied from the last one down: each row's item is cleared
    // and its holder is moved into primaryBuffer rather than discarded. Taking the last child each
    // time keeps the index valid as the count shrinks.
    if (target == null)
    {
      StateUpdater set = model.actionSet;

      while (set.children.count > 0)
      {
        TargetHolder view = (TargetHolder) set.getChild(set.children.count - 1);
        ItemRow itemView = (ItemRow) view.target;
        itemView.item = null;
        itemView.clear();
        set.removeChild(view);
        model.primaryBuffer.add(view);
      }
    }

    SearchFieldScreen searchFieldScreen = (SearchFieldScreen)friendSelectScreen.searchField.target;

    // The search field, its contact list, the invites screen, the mailbox panel and its list all
    // receive the same id, so every sidebar view follows the one selected.
    searchFieldScreen.session = target;
    ((ContactListScreen)searchFieldScreen.scrollHolder.target).session = target;

    FriendsScreen socialScreen2 = (FriendsScreen)lobby.invitesView.target;
    socialScreen2.setSelectedUser(target);

    DataPanel notificationBadge = (DataPanel)lobby.mailboxPanel.target;
    notificationBadge.listener = target;
    DataListPanel listPanel = (DataListPanel)notificationBadge.model.target;
    listPanel.listener = target;
    return;
  }
}
