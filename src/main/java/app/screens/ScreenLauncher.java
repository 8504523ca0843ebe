/*
 * Opens screens. An opener fetches a view from Icons.DEFAULT, wraps it in a ScreenLauncher with a
 * type number, fills the view from its arguments and, in most cases, pushes the launcher with
 * GameBase.navigator.handlePress. In getCanvas the type picks the class the delegate is cast back
 * to, so each constructor's type must match the view it passes. One community-panel launcher is
 * kept in the static instance: openRatingScreen creates and reuses it, refresh reloads it, and
 * resetAll drops it. Further helpers refresh login state, bind account settings, and close or
 * reset every screen on the navigator.
 */
package app.screens;

import app.account.AccountProfile;
import app.account.UserId;
import app.account.UserType;
import app.admin.AdminPanel;
import app.avatar2.ActionHandler;
import app.behavior.ForwardingHandle;
import app.cache.locale.LanguageModule;
import app.cache.locale.LocalizedCache;
import app.calendar.ScreenState;
import app.calendar.TemplatesScreen;
import app.checkout.PagedScreen;
import app.client.ClientServices;
import app.client.GameSettings;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.comic.GameActions;
import app.content.PageContent;
import app.menu2.SwipeBase;
import app.control.GridController;
import app.core.Guards;
import callback.TaskCallback;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor5.EditorSession;
import app.editor6.TextureAtlasView;
import app.events.Startable;
import app.film.PictBase;
import app.flags.AccessPolicy;
import app.game.ui.ProgressPanel;
import app.game.ui.ThumbnailPanel;
import app.stats.view.StatsScreen;
import app.widget.OwnerBinding;
import controller.GameController;
import app.gameui.Label;
import app.grid.GridArea;
import app.grid.ThumbnailGrid;
import app.gui.column.Strings;
import app.loader.ThumbnailLoader;
import app.mail.FolderSync;
import app.map.MapView;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.LinearLayout;
import app.network.NetworkManager;
import app.profile2.ActionListener;
import app.profile2.ContentPanel2;
import app.profile2.PrivacySettingsScreen;
import app.profile2.SimpleScreen;
import app.action2.ReceiptLoadCallback;
import app.refresh.RefreshTask;
import chat.UserManager;
import app.state.GameRegistry;
import task.DispatchCallback;
import app.thumbs.ThumbnailSource;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui2.CommunityPanel;
import app.ui2.LoginComponent;
import app.ui2.LoginResultCallback;
import app.ui2.PeerLevel;
import app.ui2.ResultCallback;
import app.ui3.HelpScreen;
import app.ui8.TextItem;
import contact.EmailAddress;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import markup.TextBuilder;
import topic.Handle;
import topic.Snapshot;
import topic.TopicKind;
import ui.pager.PagerScreen;
import ui.widget.ViewGroup;

public class ScreenLauncher extends ForwardingHandle {
   /**
    * Shared type-2 launcher around the CommunityPanel. openRatingScreen creates it lazily, refresh
    * reads it and resetAll sets it back to null.
    */
   public static ScreenLauncher instance;
   /**
    * Screen kind: 0 LiveListingScreen, 1 LoginComponent, 2 CommunityPanel, 3 HelpScreen, 4
    * PagedScreen, 5 AdminPanel, 6 TemplatesScreen, 7 SimpleScreen, 8 ContentPanel2, 9
    * TextureAtlasView, 10 ProgressPanel, 11 ThumbnailPanel, 12 StatsScreen.
    */
   public final int type;
   /** The page this launcher currently shows (an account screen's open preference entry); null for none. */
   public Object current;

   public ScreenLauncher(ViewBase view, int type) {
      super(view);
      this.type = type;
   }

   /**
    * Type 9. The atlas view gets the editor session and the alpha flag before the launcher is
    * pushed, so both are set by the time it is shown.
    */
   public static ScreenLauncher openDialog(EditorSession session, boolean alphaAdjust) {
      ScreenLauncher launcher = new ScreenLauncher((TextureAtlasView)Icons.DEFAULT.getIcon(TextureAtlasView.CELL_SIZE), 9);
      TextureAtlasView atlasView;
      (atlasView = (TextureAtlasView)launcher.delegate).document = session;
      atlasView.alphaAdjust = alphaAdjust;
      GameBase.navigator.handlePress(launcher);
      return launcher;
   }

   /**
    * Type 4. Sets the pages, returns to page 0 and sets each part's visibility from the page count
    * before pushing.
    */
   public static ScreenLauncher showPlayerList(PictBase[] pages, boolean enabled) {
      ScreenLauncher launcher = new ScreenLauncher((PagedScreen)Icons.DEFAULT.getIcon(PagedScreen.PADDING), 4);
      PagedScreen pagedScreen;
      (pagedScreen = (PagedScreen)launcher.delegate).pages = pages;
      pagedScreen.pageIndex = 0;
      ViewGroup pager = pagedScreen.pager;
      ViewGroup pageView = pagedScreen.pageView;
      ContentView contentHolder = pagedScreen.contentHolder;
      // Example: with 3 pages, page 0 fills contentHolder, pageView is gone, the pager is visible,
      // Prev is gone and Next is visible. With 1 page the pager is gone as well. A null or empty
      // array shows only pageView, and the Prev and Next buttons are left unchanged.
      if (pages != null && pages.length >= 1) {
         contentHolder.setCanvas(pages[0]);
         contentHolder.setVisibility(Visibility.VISIBLE);
         pageView.setVisibility(Visibility.INVISIBLE_GONE);
         pager.setVisibility(pages.length >= 2 ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
         pagedScreen.prevButton.setVisibility(Visibility.INVISIBLE_GONE);
         pagedScreen.nextButton.setVisibility(Visibility.VISIBLE);
      } else {
         contentHolder.setVisibility(Visibility.INVISIBLE_GONE);
         pageView.setVisibility(Visibility.VISIBLE);
         pager.setVisibility(Visibility.INVISIBLE_GONE);
      }

      // Set after the visibility choice, whatever the page count.
      pagedScreen.enabled = enabled;
      GameBase.navigator.handlePress(launcher);
      return launcher;
   }

   /**
    * Type 0. Builds a new RatingsPresenter over the listing's activity screen, the registry
    * context and the task, and makes it the layout's only child before pushing.
    */
   public static void showRoomList(ActionTask task) {
      LiveListingScreen listing = (LiveListingScreen)Icons.DEFAULT.getIcon(LiveListingScreen.viewPool);
      ScreenLauncher launcher = new ScreenLauncher(listing, 0);
      AlignedWidget layout = listing.layout;
      // The activity screen comes through the listing's own delegate, which must be an
      // IconLinkResolver.
      ActivityScreen activity = (ActivityScreen)((IconLinkResolver)listing.delegate).getIcon(ActivityScreen.VIEW_TYPE);
      ComponentProvider context = GameRegistry.context;
      RatingsPresenter presenter;
      (presenter = new RatingsPresenter(activity, context, task)).updateHandler = new ActionHandler(listing, 14);
      layout.setSingleChild(presenter);
      GameBase.navigator.handlePress(launcher);
   }

   /**
    * Type 6. Points the screen's cancel button and its template list state at the provider,
    * attaches the nav item, adds templateSource to the toolbar if it is missing, schedules a
    * dispatch with code 26 and then pushes.
    */
   public static void open(ComponentProvider provider) {
      ScreenLauncher launcher = new ScreenLauncher((TemplatesScreen)Icons.DEFAULT.getIcon(TemplatesScreen.templatesKey), 6);
      TemplatesScreen templates;
      (templates = (TemplatesScreen)launcher.delegate).cancelButton = provider;
      ((ScreenState)templates.templateList.target).panel = provider;
      LinearLayout toolbar = templates.toolbar;
      toolbar.attach(templates.templateNav);
      TextItem source = templates.templateSource;
      // The contains check stops a second open from adding templateSource again when the toolbar
      // already holds it.
      if (!toolbar.contains(source)) {
         toolbar.addChild(source, true);
      }

      ((NetworkManager)provider.contextProvider).taskRunner.scheduler.schedule(new DispatchCallback(templates, 26), 0L, Long.MAX_VALUE, true);
      GameBase.navigator.handlePress(launcher);
   }

   /**
    * Type 5. Stores the provider and cache on the admin panel, then sets the four buttons from one
    * access check.
    */
   public static void updateButtons(ComponentProvider provider, LocalizedCache cache) {
      ScreenLauncher launcher = new ScreenLauncher((AdminPanel)Icons.DEFAULT.getIcon(AdminPanel.PAGE_KEY), 5);
      AdminPanel adminPanel;
      (adminPanel = (AdminPanel)launcher.delegate).rootHolder = provider;
      adminPanel.pageListener = cache;
      boolean allowed = false;
      // A null cache leaves allowed false, so all four buttons are disabled; otherwise
      // AccessPolicy judges the cache module's session.
      if (cache != null) {
         LanguageModule module = cache.delegate;
         allowed = AccessPolicy.canAccess(module.session, true);
      }

      // Download and upload get the highlighted enabled state, while the add-locale and
      // remove-locale buttons get the plain enabled state.
      adminPanel.downloadButton.onStateChanged(allowed ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED);
      adminPanel.uploadButton.onStateChanged(allowed ? ButtonState.ENABLED_HIGHLIGHTED : ButtonState.DISABLED);
      adminPanel.addLocaleButton.onStateChanged(allowed ? ButtonState.ENABLED : ButtonState.DISABLED);
      adminPanel.removeLocaleButton.onStateChanged(allowed ? ButtonState.ENABLED : ButtonState.DISABLED);
      GameBase.navigator.handlePress(launcher);
   }

   /**
    * For the signed-in user, opens a type-7 screen bound to the session's current details straight
    * away. For anyone else, shows a loading label and requests that user's profile over the
    * presence channel, leaving the rest to ReceiptLoadCallback with code 2.
    */
   public static void loadRating(ComponentProvider provider, UserId userId) {
      // userId must not be null, because equals is called on it.
      boolean isSelf = userId.equals(((NetworkManager)provider.contextProvider).session.getUser());
      NetworkManager network = (NetworkManager)provider.contextProvider;
      if (isSelf) {
         ScreenLauncher launcher = new ScreenLauncher(7);
         launcher.bind(provider, network.session.currentDetails);
         GameBase.navigator.handlePress(launcher);
      } else {
         Label loadingLabel = AbstractFontRenderer.showLoading(GameBase.translate("loading[i18n]: loading"), false);
         UserManager session = network.session;
         session.presenceChannel.request(new ReceiptLoadCallback(loadingLabel, provider, 2), userId, false);
      }
   }

   /**
    * Creates the shared community launcher if needed, then returns without pushing when there is
    * no registry context or the network has no session.
    */
   public static void openRatingScreen(PeerLevel level, UserId userId, UserId peerId, boolean focus) {
      if (instance == null) {
         instance = new ScreenLauncher((CommunityPanel)Icons.DEFAULT.getIcon(CommunityPanel.TAB_SIZE), 2);
      }

      ComponentProvider context = GameRegistry.context;
      if (context != null) {
         NetworkManager network = (NetworkManager)context.contextProvider;
         if (network.session == null) {
            return;
         }

         // With both ids, looks for an existing topic for the pair. If either id is null, the tab
         // is selected with no topic.
         if (userId != null && peerId != null) {
            FolderSync folder = network.keyStore.folderFor(userId);
            Guards.check();
            Snapshot found;
            int index = 0;

            // Look for the user topic whose first subscriber is the peer.
            while(true) {
               // The bound is checked first, so an empty folder ends with found null and takes the
               // fetch branch.
               if (index >= folder.entries.list.count) {
                  found = null;
                  break;
               }

               Snapshot candidate = (Snapshot)folder.entries.getValue(index);
               // Only USER topics match, and only the target of subscriber 0 is compared with the
               // peer. Example: a USER topic whose first subscriber targets peerId is chosen even
               // if later subscribers differ.
               if (candidate.id.getKind() == TopicKind.USER && peerId.equals(((Handle)candidate.subscribers.getValue(0)).target)) {
                  found = candidate;
                  break;
               }

               ++index;
            }

            if (found != null) {
               ((CommunityPanel)instance.delegate).selectTab(level, found.id, focus);
               GameBase.navigator.handlePress(instance);
            } else {
               // When no topic matches, the folder for userId fetches one for the peer, and
               // ResultCallback keeps the loading label, level and focus.
               Label loadingLabel = Strings.labelOf("loading[i18n]: loading", new StringBuilder(), "...", false);
               network.keyStore.folderFor(userId).fetch(new ResultCallback(loadingLabel, level, focus), peerId);
            }

            return;
         }

         ((CommunityPanel)instance.delegate).selectTab(level, null, focus);
         GameBase.navigator.handlePress(instance);
      }

   }

   /**
    * Type 3. The help list is titled and the adapter is pointed at the text before pushing.
    */
   public static void showMessage(String title, TextBuilder text) {
      ScreenLauncher launcher;
      HelpScreen helpScreen = (HelpScreen)(launcher = new ScreenLauncher((HelpScreen)Icons.DEFAULT.getIcon(HelpScreen.FACTORY), 3)).delegate;
      helpScreen.list.label = title;
      helpScreen.adapter.setTarget(text);
      GameBase.navigator.handlePress(launcher);
   }

   /**
    * Chooses the peer level from the user id and opens the rating screen with focus false.
    * CREW_LEAVE maps to ROOT, CREW_CUTOFF to CAST, any other CLAN user to CLAN and everyone else
    * to PEER. Example: a clan id that is neither special id opens at CLAN. userId must not be
    * null.
    */
   public static void openRoomFor(UserId userId, UserId peerId) {
      if (userId.equals(AccessPolicy.CREW_LEAVE)) {
         openRatingScreen(PeerLevel.ROOT, userId, peerId, false);
      } else if (userId.equals(AccessPolicy.CREW_CUTOFF)) {
         openRatingScreen(PeerLevel.CAST, userId, peerId, false);
      } else if (userId.getType() == UserType.CLAN) {
         openRatingScreen(PeerLevel.CLAN, userId, peerId, false);
      } else {
         openRatingScreen(PeerLevel.PEER, userId, peerId, false);
      }
   }

   /**
    * Records the current access result in settings, then asks the cashier to reload through a
    * LoginResultCallback. That callback gets the host, the optional loading label, the showLoading
    * flag, the panel and the provider.
    */
   public static void refreshView(TaskCallback host, ComponentProvider provider, boolean showLoading, MainPanel panel) {
      GameSettings settings = (GameSettings)provider.settingsProvider;
      boolean canAccess = AccessPolicy.canAccess(((NetworkManager)provider.contextProvider).session, false);
      // Settings are saved only when the stored flag differs from the new result.
      if (canAccess != settings.loginMeta) {
         settings.loginMeta = canAccess;
         settings.save();
      }

      // Stays null when showLoading is false, and the callback receives that null.
      Label loadingLabel = null;
      if (showLoading) {
         loadingLabel = Strings.labelOf("loading[i18n]: loading", new StringBuilder(), "...", false);
      }

      ((ClientServices)provider.clockProvider).cashier.reload(new LoginResultCallback(host, loadingLabel, showLoading, panel, provider));
   }

   /**
    * Reloads the community panel's content when the shared launcher exists; otherwise nothing
    * happens.
    */
   public static void refresh() {
      ForwardingHandle current = ScreenLauncher.instance;
      if (current != null) {
         ((CommunityPanel)current.delegate).content.reload();
      }
   }

   /**
    * Fills the PrivacySettingsScreen inside a SimpleScreen delegate from an account profile, so it
    * suits only type-7 launchers.
    */
   public void bind(ComponentProvider provider, AccountProfile profile) {
      SimpleScreen screen = (SimpleScreen)this.delegate;
      screen.loader = provider;
      PrivacySettingsScreen settings = (PrivacySettingsScreen)screen.actions.target;
      settings.profile = profile;
      EmailAddress email = profile.details.getEmail();
      // A null email clears the field to an empty string instead of keeping the earlier text.
      if (email != null) {
         settings.emailField.replaceText(profile.details.getEmail().address);
      } else {
         settings.emailField.replaceText("");
      }

      // The email, hide-online, mark-read and clan-invite rows show only for PEER users, and the
      // accept-clan row only for CLAN users. The game-invite and news checkboxes keep their rows'
      // visibility.
      settings.emailGroup.setVisibility(profile.user.getType() == UserType.PEER ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
      // Avatar entries 1, 10 and 21 map to checked as they are, while entries 4, 11 and 12 are
      // inverted. Example: entry 4 true leaves acceptClanCheckbox unchecked.
      settings.hideOnlineCheckbox.checked = profile.avatar.get(1);
      settings.hideOnlineRow.setVisibility(profile.user.getType() == UserType.PEER ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
      settings.acceptClanCheckbox.checked = !profile.avatar.get(4);
      settings.acceptClanRow.setVisibility(profile.user.getType() == UserType.CLAN ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
      settings.markReadCheckbox.checked = profile.avatar.get(10);
      settings.markReadRow.setVisibility(profile.user.getType() == UserType.PEER ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
      settings.gameInvitesCheckbox.checked = !profile.avatar.get(11);
      settings.clanInvitesCheckbox.checked = !profile.avatar.get(12);
      settings.clanInvitesRow.setVisibility(profile.user.getType() == UserType.PEER ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
      settings.newsCheckbox.checked = profile.avatar.get(21);
      // Entry 0 of the screen content is disabled after every bind.
      screen.content.setEntryState(0, ButtonState.DISABLED);
   }

   // The launcher type tells which screen class the delegate holds.
   @Override
   public final ViewBase getCanvas() {
      // Type 11 and any number not listed fall to ThumbnailPanel. A type that does not match the
      // delegate throws ClassCastException here.
      switch (this.type) {
         case 0:
            return (LiveListingScreen)this.delegate;
         case 1:
            return (LoginComponent)this.delegate;
         case 2:
            return (CommunityPanel)this.delegate;
         case 3:
            return (HelpScreen)this.delegate;
         case 4:
            return (PagedScreen)this.delegate;
         case 5:
            return (AdminPanel)this.delegate;
         case 6:
            return (TemplatesScreen)this.delegate;
         case 7:
            return (SimpleScreen)this.delegate;
         case 8:
            return (ContentPanel2)this.delegate;
         case 9:
            return (TextureAtlasView)this.delegate;
         case 10:
            return (ProgressPanel)this.delegate;
         case 12:
            return (StatsScreen)this.delegate;
         default:
            return (ThumbnailPanel)this.delegate;
      }
   }

   /**
    * Empty here; the class is not final, so a subclass can override it.
    */
   public void onCreated() {
   }

   /**
    * Shows this launcher's screen: pushes it onto the navigator, as the static openers do.
    */
   public final void launch() {
      // The constructors do not push themselves, so a launcher built with new is shown only
      // through this call.
      GameBase.navigator.handlePress(this);
   }

   /**
    * Type 10: pauses the content of the page that the progress panel's pager shows, as the panel
    * is deactivated; a page without content (a talk without lines has no sound) has none to pause.
    */
   public final void deactivate() {
      // Suits only a type-10 launcher, because the delegate is cast to ProgressPanel and its
      // progress view to PagerScreen.
      PagerScreen pager = (PagerScreen)((ProgressPanel)this.delegate).progress.view;
      app.model2.DispatchCallback currentPage = pager.currentPage;
      // pause runs only when a page is current and Strings.isActive accepts its source.
      if (currentPage != null && Strings.isActive(currentPage.source)) {
         ((PageContent)currentPage.source).pause();
      }
   }

   /**
    * Closes every screen open on the navigator; each is dropped on the navigator's next update.
    */
   public static void closeAll() {
      ObjectList screens = GameBase.navigator.children;
      // Walks from the last child to the first, so if close removes a child, the indices still to
      // visit do not shift.
      for (int i = screens.size - 1; i >= 0; i--) {
         ((SwipeBase)screens.get(i)).close();
      }
   }

   /**
    * Resets every screen open on the navigator and drops the shared community launcher, so that
    * nothing of the previous account stays shown.
    */
   public static void resetAll() {
      GameBase.navigator.reset();
      // Clearing instance makes the next openRatingScreen build a new community launcher.
      ScreenLauncher.instance = null;
   }

   /**
    * Type 10 around the progress panel. Clears the map's selected units, releases the pager's
    * editor and shows the given page, and only when the pager is already attached does it start
    * the page's active content.
    */
   public ScreenLauncher(MapView mapView, app.model2.DispatchCallback page) {
      super((ProgressPanel)Icons.DEFAULT.getIcon(ProgressPanel.POOL));
      this.type = 10;
      ProgressPanel progressPanel = (ProgressPanel)this.delegate;
      // The panel reports back to this launcher with code 27.
      progressPanel.listener = new GameActions(this, 27);
      mapView.selectionState.units.clear();
      PagerScreen pager = (PagerScreen)progressPanel.progress.view;
      pager.releaseEditor();
      pager.setCurrentPage(page, 0);
      // On a pager that is not attached, the page is set but its content is not run here.
      if (pager.attachedFlag) {
         app.model2.DispatchCallback currentPage = pager.currentPage;
         if (currentPage != null) {
            Startable source = (PageContent)currentPage.source;
            if (Strings.isActive(source)) {
               source.run();
            }
         }
      }

   }

   public ScreenLauncher(int type) {
      // Type 7 takes the SimpleScreen and any other number takes the LoginComponent; loadRating
      // passes 7.
      super(type == 7 ? (SimpleScreen)Icons.DEFAULT.getIcon(SimpleScreen.KEY) : (LoginComponent)Icons.DEFAULT.getIcon(LoginComponent.FACTORY));
      this.type = type;
      // Only the SimpleScreen gets a handler: an ActionListener with code 0 that reports back to
      // this launcher.
      if (type == 7) {
         ((SimpleScreen)this.delegate).handler = new ActionListener(this, 0);
      }

   }

   /**
    * Type 12: the statistics screen of the session's match, when the match has no mission whose
    * progress could be shown instead.
    */
   public ScreenLauncher(GameController session) {
      // Needs a session, since its settings and network are read below.
      super((StatsScreen)Icons.DEFAULT.getIcon(StatsScreen.SPACING));
      this.type = 12;
      ((StatsScreen)this.delegate).gameHost = new OwnerBinding(session);
      // its navigator names the launcher that shows it (none hands it a result sound)
      ((StatsScreen)this.delegate).navigator = new app.editor4.I18nHandler(new app.callbacks.ScreenLauncher((StatsScreen)this.delegate, 16), 0);
      // the outcome's picture over the screen's frame (OverlayPanel): your faction's icon, and a
      // bar in the outcome's colour, victory or defeat
      app.stats.view.DualListener presenter = new app.stats.view.DualListener();
      // getSettings may return null, and then the effect is built without an icon.
      actor.Actor you = session.getSettings();
      presenter.root = new app.effects.VariantEffect(you != null ? you.getIcon(session.network) : null, (app.color.ArgbSource)null);
      presenter.presenter = app.geometry2.Size.of(-40, -16);
      // first and second are fixed 120 by 6 solid rectangles, each with its own colour constant.
      presenter.first = new app.effects.FixedSizeWrapper(120, 6, new app.effects.SolidRect(-11715));
      presenter.second = new app.effects.FixedSizeWrapper(120, 6, new app.effects.SolidRect(-44032));
      ((StatsScreen)this.delegate).presenter = presenter;
   }

   /**
    * Type 11. Connects a loader over the source, a grid controller with code 16 and a refresh task
    * with code 10 to the panel's grid.
    */
   public ScreenLauncher(ThumbnailSource source) {
      super((ThumbnailPanel)Icons.DEFAULT.getIcon(ThumbnailPanel.POOL));
      this.type = 11;
      ThumbnailLoader loader = new ThumbnailLoader(source);
      ThumbnailPanel thumbnailPanel = (ThumbnailPanel)this.delegate;
      thumbnailPanel.listener = new GameActions(this, 19);
      ThumbnailGrid grid = (ThumbnailGrid)((IconLinkResolver)thumbnailPanel.delegate).getIcon(ThumbnailGrid.VIEW_KEY);
      // The panel's bounds are copied field by field into a new GridArea, which the grid then
      // holds.
      GridArea area = new GridArea();
      area.anchor = thumbnailPanel.bounds.anchor;
      area.start = thumbnailPanel.bounds.start;
      area.end = thumbnailPanel.bounds.end;
      area.extent = thumbnailPanel.bounds.extent;
      GridController controller = new GridController(grid, 16);
      grid.refresher = new RefreshTask(controller, 10);
      grid.loader = loader;
      grid.area = area;
      thumbnailPanel.controller = controller;
      // Set after the controller is stored on the panel; changes report to the panel with code 20.
      controller.onChange = new GameActions(thumbnailPanel, 20);
   }
}
