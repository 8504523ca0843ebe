/*
 * Runs the main menu's action buttons, chosen by mode: 0 toggles the login state, 1 opens the
 * server list, 2 toggles fullscreen, and any other mode opens the help screen. isReady reports the
 * state a button shows: mode 0 is ready while logged out, mode 2 while windowed, and other modes
 * defer to the base class. All modes work through the shared GameRegistry.context, whose providers
 * are cast to NetworkManager, Dispatcher and GameSettings. That context must be set up before any
 * button is pressed.
 */
package app.menu;

import app.editor.AbstractFontRenderer;
import net.rallaro.ExternalIpLookup;
import net.rallaro.HostPortList;
import app.network.NetworkManager;
import app.network.BaseNetworkService;
import app.state.GameRegistry;
import app.config.ConfigReport;
import app.info.AppUtils;
import app.crash.Diagnostics;
import app.ui13.GameBase;
import app.editor2.Dispatcher;
import app.screens.ScreenLauncher;
import app.ui2.LoginComponent;
import icons.Icons;
import app.dashboard.ServerDashboardPage;
import app.dashboard.ServerListPanel;
import app.rota.RotaRegistry;
import app.rota.ManagerDelegate;
import app.rota.ServiceType;
import app.collect.ObjectList;
import app.math.MathUtil;
import app.util.ArrayUtils;
import app.gui.column.Strings;
import app.advice.LabelElement;
import app.ui8.TextItem;
import app.avatar2.AsyncCallback;
import session.BootSession;
import app.ui.social.HelpScreen;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.client.GameSettings;
import widget.AbstractContainer;
import com.badlogic.gdx.Gdx;

public final class MenuActionButton extends AbstractFontRenderer {
   public final int mode;

   public MenuActionButton(int mode) {
      super(29);
      this.mode = mode;
   }

   @Override
   public boolean isReady() {
      boolean ready = false;
      boolean loggedInResult = false;
      switch(this.mode) {
      case 0:
         ComponentProvider context = GameRegistry.context;
         ready = loggedInResult;
         // Ready only when the session is not logged in.
         if(!((NetworkManager)context.contextProvider).session.isLoggedIn()) {
            ready = true;
         }

         return ready;
      case 2:
         return !Gdx.graphics.isFullscreen();
      default:
         return super.isReady();
      }
   }

   @Override
   public final void onAction(CenteredTitle button) {
      switch(this.mode) {
      case 0:
         NetworkManager network = (NetworkManager)GameRegistry.context.contextProvider;
         // When logged in, the login component's overlay is hidden and "Logged Out" is shown.
         // Otherwise a LoggedInNotifier is started, which shows "Logged In" from its onLoggedIn.
         if(network.session.isLoggedIn()) {
            Dispatcher dispatcher = (Dispatcher)GameRegistry.context.configProvider;
            // The launcher is created on first use and then kept in the dispatcher, so later
            // presses reuse it.
            if(dispatcher.target == null) {
               dispatcher.target = new ScreenLauncher(1);
            }

            ((LoginComponent)((ScreenLauncher)dispatcher.target).delegate).hideOverlay();
            GameRegistry.context.getPanel().showMessage(GameBase.translate("LoggedOut[i18n]: Logged Out"));
         } else {
            GameRegistry.context.start(new LoggedInNotifier());
         }
         break;
      case 1:
         NetworkManager networkManager = (NetworkManager)GameRegistry.context.contextProvider;
         String link;
         if(ConfigReport.getApp().loader.host != null) {
            StringBuilder builder = (new StringBuilder("http://")).append(ExternalIpLookup.getHost(ConfigReport.getApp().loader.host)).append(":");
            String host = ConfigReport.getApp().loader.host;
            link = builder.append(host != null && host.startsWith("localhost")?ExternalIpLookup.getPort(8100, host):ExternalIpLookup.getPort(80, host)).toString();
         } else {
            link = AppUtils.gameSettings.info.apiUrl;
         }

         ServerDashboardPage page = (ServerDashboardPage)Icons.DEFAULT.getIcon(ServerDashboardPage.PAGE_KEY);
         ServerListPanel panel = (ServerListPanel)page.serverList.target;
         // Both lists are cleared first, so reopening the page does not pile up rows from an
         // earlier opening.
         panel.headerList.removeAllChildren();
         LinearLayout footer = panel.footerList;
         footer.removeAllChildren();
         RotaRegistry registry = networkManager.context.getRegistry();
         ObjectList hostLists = new ObjectList(registry.size(), true);

         // Collect each distinct host list once.
         int entry;
         // Example: entries A on H1, B on H2 and C on H1 give the lists H1 and H2, so two
         // delegates are built.
         for(entry = 0; entry < registry.size(); ++entry) {
            HostPortList hosts = registry.getEntry(entry).hosts;
            if(!hostLists.contains(hosts, false)) {
               hostLists.add(hosts);
            }
         }

         ManagerDelegate[] delegates = new ManagerDelegate[hostLists.size];

         // For each distinct host list, this gathers the services of every registry entry with an
         // equal list that the ping manager holds. In the example, the first delegate gets A's and
         // C's services, or fewer if some are not registered.
         for(entry = 0; entry < hostLists.size; ++entry) {
            HostPortList hosts = (HostPortList)hostLists.getItem(entry);
            Object[] services = new Object[registry.size()];
            int count = 0;

            for(int other = 0; other < registry.size(); ++other) {
               if(hosts.equals(registry.getEntry(other).hosts)) {
                  ServiceType type = registry.getEntry(other).service;
                  BaseNetworkService service = (BaseNetworkService)networkManager.pingManager.get(type);
                  if(service != null) {
                     Object[] grown;
                     if(count == services.length) {
                        int capacity = (int)(count * 1.75F);
                        int[] table = MathUtil.TABLE;
                        if(8 >= capacity) {
                           capacity = 8;
                        }

                        grown = new Object[capacity];
                        if(count <= capacity) {
                           capacity = count;
                        }

                        System.arraycopy(services, 0, grown, 0, capacity);
                        services = grown;
                     } else {
                        grown = services;
                     }

                     int next = count + 1;
                     services[count] = service;
                     services = grown;
                     count = next;
                  }
               }
            }

            // Only the filled part of the array goes into the delegate, typed as
            // BaseNetworkService.
            BaseNetworkService[] found = ArrayUtils.copyOfRange(services, 0, count, BaseNetworkService.class);
            delegates[entry] = new ManagerDelegate(found, 27);
         }

         // With a link, a loading row goes into the footer and a boot service for that link
         // fetches settings; the callback receives the panel, delegates, manager and service.
         // Without a link, the panel is filled at once with null.
         if(link != null) {
            AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
            LabelElement labelElement = Strings.createLabel(style, style);
            String loadingText = Strings.buildText("loading[i18n]: loading", "...", new StringBuilder());
            footer.addChild(new TextItem(labelElement, loadingText), true);
            String[] urls = new String[]{link};
            BaseNetworkService bootService = BootSession.createBoot("link", new HostPortList(urls));
            bootService.fetchSettings(new AsyncCallback(panel, delegates, networkManager, bootService, 10));
         } else {
            panel.populate(networkManager, delegates, null);
         }

         AbstractContainer root = GameBase.rootContainer;
         // The page is shown at the centre of the root container after the lists are set up.
         page.drawTo(root, root.width / 2, root.height / 2);
         break;
      case 2:
         try {
            String message;
            // The message reflects the new state; any exception from the switch is shown as a
            // popup instead.
            if(Gdx.graphics.isFullscreen()) {
               AbstractFontRenderer.getCurrentStyle().restoreWindow();
               message = "FullscreenExited[i18n]: Fullscreen Exited";
            } else {
               AbstractFontRenderer.getCurrentStyle().enterFullscreen(((GameSettings)GameRegistry.context.settingsProvider).getDisplayMode());
               message = "FullscreenEntered[i18n]: Fullscreen Entered";
            }

            GameRegistry.context.getPanel().showMessage(GameBase.translate(message));
         } catch (Exception e) {
            AbstractFontRenderer.showThrowablePopup(e, null);
         }
         break;
      default:
         ComponentProvider context = GameRegistry.context;
         // The help screen gets the context as its user before it is shown centred in the root
         // container.
         HelpScreen helpScreen = (HelpScreen)Icons.DEFAULT.getIcon(HelpScreen.STYLE);
         helpScreen.user = context;
         AbstractContainer container = GameBase.rootContainer;
         helpScreen.drawTo(container, container.width / 2, container.height / 2);
      }

   }
}
