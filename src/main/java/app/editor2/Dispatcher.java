/*
 * One listener object stands in for many UI and game callbacks. The `kind` fixed at construction,
 * together with the `target` object, picks what each callback does, and each method casts `target`
 * to the type its kind expects. Several dispatchers chain through their targets. In the login
 * flow, kind 26 checks the network session and either goes on to its kind-21 target or opens the
 * login screen with a kind-27 host; that host's `flush`, `register` and `disconnect` then resume
 * or abort the waiting flow. Other kinds start or join games, resize the editor map, export piece
 * images, apply browser filters and build a digit bitmap in `target`.
 */
package app.editor2;

import app.account.Account;
import app.account.Room;
import game.assets.EffectManager;
import assets.ResolveMode;
import game.assets.Resolver;
import app.avatar.TaskCallback;
import app.model.TaggedValue;
import app.media.ContentPanel;
import app.client.GameSettings;
import app.client.MapLoadTask;
import app.client.ResourceHandle;
import app.time.DateTime;
import app.ids.IntCode;
import app.collect.Builder;
import app.collect.Callbacks;
import app.collect.IntArray;
import app.collect.IntObjectMap;
import common.Triple;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import async.ErrorHandler;
import dialogs.PreviewDialog;
import app.modpack.DownloadEntry;
import app.editor7.MapValidatedBundle;
import app.error.FatalError;
import app.vfs.Openable;
import app.vfs.VfsFile;
import game.Match;
import game.MatchContext;
import games.GameInfo;
import app.state.GameRegistry;
import app.model3.GridArea;
import ui.highlight.HighlightType;
import app.scale.ScaleConfig;
import app.image.ImageSaver;
import app.ui3.ColorsCallback;
import app.ui3.KeyHoldListener;
import app.ui3.KeyListener;
import app.gameui.Callback;
import packs.PackLoader;
import app.ui12.GameCreationView;
import app.ui12.ViewType;
import app.crash.Diagnostics;
import app.arena.MapGrid;
import app.math.MathUtil;
import game.GameState;
import game.Scenario;
import app.codec5.PlayPair;
import app.ui11.PageFactory;
import panels.BrowserView;
import panels.ContentView;
import app.ui2.WidgetHolder;
import panels.ProfileScreen;
import panels.RichTextView;
import play.PlaySession;
import app.profile2.ProfilePairListener;
import app.profile2.UserProfilePanel;
import app.gameui.Label;
import app.math2.SeededRandom;
import icons.Icons;
import app.task.TaskRunner;
import ai2.JoinCommands;
import app.awards.GameTask;
import game2.PlayerSlot;
import states.State;
import app.boot.StatePlay;
import storage.Storage;
import strings.Texts;
import app.objects.Table;
import app.tasks2.ActionTask;
import tasks.ChildState;
import app.action2.ConfirmListener;
import tasks.GameSetupState;
import tasks.SetupScreen;
import tasks.GameStartCallback;
import app.tasks2.LoadTask;
import app.view5.Screen;
import app.tasks2.TaskHandler;
import app.callbacks.TextCallback;
import text.ToggleRow;
import app.ui8.ToggleButton;
import transitions.StartTransition;
import app.ui13.GameBase;
import app.model5.Model;
import util.Compare;
import app.ui8.ListMenu;
import game.mission.World;
import app.ui2.Lifecycle;
import app.ui2.LoginComponent;
import icons.ViewBase;
import app.core.Services;
import app.network.NetworkManager;
import app.editor.AbstractFontRenderer;

import java.util.AbstractCollection;
import java.util.List;

/**
 * Every listener interface is met by this one class, so the same instance can be registered
 * wherever its kind is meaningful; a method called on a dispatcher of the wrong kind fails on the
 * cast of `target`.
 */
public final class Dispatcher extends client.LoginHost
implements Callback, KeyListener, KeyHoldListener, ItemChosenListener, ColorsCallback, TaskHandler, ConfirmListener, TextCallback, ProfilePairListener {
   /**
    * Selects the branch taken in the switching methods; it is never changed after construction.
    */
   public final int kind;
   /**
    * Holds whatever the kind works on: a menu pair, a setup state, a dialog, another dispatcher
    * or, for kind 12, a `HighlightType[9][21]` grid.
    */
   public Object target;

   public Dispatcher(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   private final void clearState() {
   }

   @Override
   public void onDone() {
      // Kind 1 ignores completion; the other kinds flip a two-entry `ListMenu` between 0 and 1, so
      // a selection of 1 becomes 0 and 0 becomes 1.
      switch(this.kind) {
      case 1:
         break;
      default: {
         ListMenu menu = (ListMenu)((Builder)this.target).primary;
         menu.select(1 - menu.selectedIndex);
         break;
      }
      }
   }

   /**
    * Kind 17 hands the release on to the setup state's own handler, as it does execute; the other
    * kinds hold nothing of their own to release.
    */
   @Override
   public void dispose() {
      if (this.kind == 17) {
         ((GameSetupState)this.target).handler.dispose();
      }
   }

   @Override
   public void execute(ActionTask task, Openable file, EffectManager effects, World world, PlayerSlot slot, String name, String comment, int count, CompetitionSpec spec, GameConfig config) throws FatalError {
      switch(this.kind) {
      case 17:
         ((GameSetupState)this.target).handler.execute(task, file, effects, world, slot, name, comment, count, spec, config);
         return;
      // Kind 18 does not start a game itself: it opens the game creation page, wired to a
      // `GameStartCallback` that carries every argument of this call.
      case 18: {
         GameStartCallback callback = new GameStartCallback(this, world, task, name, count, comment, spec, config);
         app.daemon.ComponentProvider context = GameRegistry.context;
         // A null name means the view is opened in non-sending mode.
         boolean sending = name != null;
         ViewType type = GameCreationView.TYPE;
         GameCreationView view = (GameCreationView)Icons.DEFAULT.getIcon(type);
         PageFactory page = new PageFactory(view, 5);
         view.session = new GameTask(page, 22);
         view.chat = context;
         view.gameInfo = (media.discovery.RoomController)this.target;
         view.sending = sending;
         view.settings = spec;
         view.gameSettings = config;
         page.callback = callback;
         // The page only becomes visible once the navigator handles it, so all of its fields and
         // the callback are set before this call.
         GameBase.navigator.handlePress(page);
         return;
      }
      case 30:
         // New Game from the LAN screen (target: its event, the port in its value): the game's server
         // serves the new world on the port and this device joins it, as Host... does with a save
         try {
            JoinCommands.createObjective(world, null, DateTime.now(), SeededRandom.newRandom()).dispatch(world);
            app.server.SyncTask.execute(new task.DispatchCallback(task, 30), JoinCommands.factory, JoinCommands.instance,
                  game2.PlayerInfo.forIndex(0), ((app.events.ValueEvent)this.target).value, "127.0.0.1", world, game.persistence.GameSave.getInstance());
         } catch (Exception e) {
            ErrorHandler.report(e, null);
         }
         return;
      // Default kind: start a local game on `world` at once and switch to play.
      default:
         try {
            JoinCommands saveManager = JoinCommands.instance;
            JoinCommands.createObjective(world, null, DateTime.now(), SeededRandom.newRandom()).dispatch(world);
            // A plan is dispatched after the objective only when the spec is marked cancelled.
            if (spec.cancelled) {
               saveManager.createPlan(world, null, DateTime.now()).dispatch(world);
            }

            // The match is built after the world has received its objective, and the plan when
            // there is one.
            Match match = Match.create(world, slot);
            // the New Game screen's entry (an EditorButton) goes back to its menu
            Object parent = this.target instanceof ChildState ? ((ChildState)this.target).parent : ((app.tasks2.EditorButton)this.target).parent;
            // Effects are reset before the play session takes them over.
            effects.reset();
            VfsFile folder = Storage.get().folderFor(world.host);
            Storage storage = Storage.get();
            MatchContext context = new MatchContext(match, saveManager, folder, storage);
            PlaySession playSession = new PlaySession(file, effects, context);
            // The play state is entered before `task.succeed()`, so if entering throws, the error
            // is reported and the task never succeeds.
            new StatePlay(parent, null, null).enter(new StartTransition(playSession));
            task.succeed();
         } catch (Exception e) {
            ErrorHandler.report(e, null);
         }

         return;
      }
   }

   @Override
   public void onText(String link) {
      switch(this.kind) {
      // Kind 23 only reports the link, and only when the holder has a `Callbacks` object; no
      // handling is attempted.
      case 23: {
         Callbacks handler = (Callbacks)((WidgetHolder)this.target).extra;
         if (handler != null) {
            Diagnostics.logWarn("Link \"" + link + "\" not handled (needs impl.?).");
         }

         return;
      }
      default: {
         RichTextView view = (RichTextView)this.target;
         // The document's own link table gets the first chance; a warning is logged only when it
         // declines and the host panel has an extra attached.
         if (!view.document.links().handle(link) && ((WidgetHolder)view.host.panel).extra != null) {
            Diagnostics.logWarn("Link \"" + link + "\" not handled (needs impl.?).");
         }

         return;
      }
      }
   }

   /**
    * Applies a typed map size. Input outside 50..200 by 40..160 raises a `FatalError` carrying
    * those limits, which is reported while the grid stays as it was; for example, 45x100 is
    * rejected because 45 < 50.
    */
   @Override
   public void onKey(int width, int height) {
      MapSizeDialog dialog = (MapSizeDialog)this.target;

      try {
         MapGrid grid = dialog.session.getGameData().grid;
         if (width < 50 || width > 200 || height < 40 || height > 160) {
            Object[] limits = {50, 40, 200, 160};
            throw new FatalError("InvalidMapSizeMinMaxWxHETC[i18n]: Invalid map size (needs to be between {0}x{1} and {2}x{3}).", limits, 0);
         }

         // The grid is resized, with zero offset, only when a dimension actually changes; the
         // session reloads after every valid entry either way.
         if (width != grid.width || height != grid.height) {
            grid.resize(width, height, 0, 0);
         }

         dialog.session.reload();
      } catch (Exception e) {
         ErrorHandler.report(e, null);
      }

   }

   /**
    * Called when an id is chosen. The speech toggle is set to whether the map's resolver finds
    * something for that id.
    */
   @Override
   public void accept(IntCode code) {
      switch(this.kind) {
      case 7: {
         Builder pair = (Builder)this.target;
         ConfigurePopup popup = (ConfigurePopup)pair.secondary;
         popup.selectedItem = code;
         Resolver resolver = ((MapValidatedBundle)pair.primary).map.mapState.resolver;
         // Resolution runs in the DEFAULT mode, so the mode is set just before each lookup.
         resolver.mode = ResolveMode.DEFAULT;
         boolean resolved = resolver.resolve(code) != null;
         ((ToggleButton)popup.speechToggle.button).setSelected(resolved);
         return;
      }
      default: {
         Triple triple = (Triple)this.target;
         EditorDialog dialog = (EditorDialog)triple.third;
         // The default kind also stores the id in the table and refreshes the preview, which may
         // be absent.
         dialog.target = code;
         Resolver resolver = ((MapValidatedBundle)triple.first).map.mapState.resolver;
         resolver.mode = ResolveMode.DEFAULT;
         boolean resolved = resolver.resolve(code) != null;
         ((ToggleButton)((ToggleRow)dialog.speechToggle).button).setSelected(resolved);
         ((Table)triple.second).id = code;
         PreviewDialog preview = (PreviewDialog)((EditorDialog)triple.third).preview;
         if (preview != null) {
            preview.update();
         }

         return;
      }
      }
   }

   /**
    * Shows the pair in the profile panel, keeping the panel's current mode.
    */
   @Override
   public void onPair(Account account, Room room) {
      UserProfilePanel panel = ((ProfileScreen)this.target).screen.profilePanel;
      panel.showPair(account, room, panel.mode);
   }

   /**
    * Paints one digit into the 9x21 target grid. Glyph rows go to grid rows 1..7, and position 0
    * (the ones digit) lands at column (3-0)*5+1 = 16, while position 3 lands at column 1.
    */
   public void fillPattern(int position, int digit, HighlightType type) {
      // Each digit's glyph starts four characters into a pattern row; digit 3 starts at offset 12.
      int offset = digit * 4;
      int column = (3 - position) * 5 + 1;

      // Seven rows of digit glyphs, each digit four characters wide, ten digits per 40-character row.
      for(int row = 0; row < 7; ++row) {
         for(int x = 0; x < 4; ++x) {
            // Digit 3, row 2, column 1 reads character 12+1+2*40 = 93; only cells marked '1' are
            // painted, and the rest keep their earlier type.
            if ("0110000001100110000001100110011001100110100100010001000110011000100000011001100110010001000100011001100010000001100110010000000001100110011001100110000001100110100100011000000100010001100100011001000110010001100000010001000110010001100100010110000001100110000001100110000001100110".charAt(offset + x + row * 40) == '1') {
               ((HighlightType[][])this.target)[1 + row][column + x] = type;
            }
         }
      }

   }

   /**
    * Handles a finished download: on success the file is loaded as a pack; on failure the error is
    * logged and the entry is dropped from the owner's download queue.
    */
   public void onDownloadFinished(DownloadEntry entry) {
      Exception error = entry.error;
      boolean failed = error != null;
      MapLoadTask task = (MapLoadTask)this.target;
      if (!failed) {
         TaskCallback callback = new TaskCallback(5, this, entry, false);
         Openable file = entry.file;
         PlayPair pair = entry.source;
         PackLoader loader = task.loader;
         // A file that came from a play source is wrapped in a `ResourceHandle` before loading.
         if (pair != null) {
            file = new ResourceHandle(file, 3);
         }

         loader.loadPack(callback, file, false);
         return;
      }

      Diagnostics.logSevere("Download of \"" + entry + "\" has failed.", error);
      task.owner.downloadQueue.removeDownload(entry);
   }

   @Override
   public void onKeyHold(int offsetX, int offsetY) {
      MapSizeDialog dialog = (MapSizeDialog)this.target;

      try {
         MapGrid grid = dialog.session.getGameData().grid;
         // Keeps the grid size and moves its content by the given offsets, then reloads the
         // session.
         grid.resize(grid.width, grid.height, offsetX, offsetY);
         dialog.session.reload();
      } catch (Exception e) {
         ErrorHandler.report(e, null);
      }

   }

   /**
    * The target is itself a dispatcher whose target is the `ContentView` to refresh.
    */
   public void refresh() {
      ((ContentView)((Dispatcher)this.target).target).refresh();
   }

   /**
    * For kinds other than 27 the target is a `LoadTask` over a `BrowserView`, whose list adapter
    * is reloaded.
    */
   public void flush() {
      // Login host (kind 27): the login is kept, so the flow that waited on it (26) goes on.
      if (this.kind == 27) {
         ((Dispatcher)((app.tasks2.LoadTask)this.target).third).run();
         return;
      }
      ((BrowserView)((LoadTask)this.target).view).state.list.adapter.reload();
   }

   /**
    * Kind 21 lets the flow that waited on the login (its Lifecycle target) go on. Kind 26 runs once
    * the network session is ready: with a user logged in it goes on to its target (21) at once,
    * otherwise the login screen opens (LoadTask kind 1) with a host (27) that comes back here.
    */
   public void run() {
      switch(this.kind) {
      case 21:
         ((Lifecycle)this.target).stop2();
         return;
      default: {
         // The login component is reached through the dispatcher held as the global config
         // provider, whose launcher's delegate is the login view.
         LoginComponent login = (LoginComponent)((ViewBase)((app.screens.ScreenLauncher)((Dispatcher)Services.provider.configProvider).target).delegate);
         if (((NetworkManager)login.services.contextProvider).session.isLoggedIn()) {
            ((Dispatcher)this.target).run();
         } else {
            // Passing this kind-26 dispatcher to the `LoadTask` lets the login host reach it again
            // as `third` and rerun this check after a login.
            new LoadTask(login, AbstractFontRenderer.createLabel("", false), this, 1).run();
         }
         return;
      }
      }
   }

   /**
    * Login host (kind 27, target the LoadTask that opened the login screen): save username and
    * password for the next login.
    */
   public void saveLogin(String username, String password) {
      GameSettings settings = (GameSettings)((LoginComponent)((LoadTask)this.target).first).services.settingsProvider;
      settings.loginUsername = username;
      settings.loginPassword = password;
      // The settings are saved at once, so the stored login survives a restart.
      settings.save();
   }

   /**
    * Login host (kind 27): a manual login with username and password succeeded; it is kept as the
    * login for next time (no login provider) and the flow that waited on it (26) goes on.
    */
   public void register(String username, String password) {
      GameSettings settings = (GameSettings)((LoginComponent)((LoadTask)this.target).first).services.settingsProvider;
      // The provider is cleared before the credentials are saved, so the save records a
      // provider-less login.
      settings.loginProvider = null;
      this.saveLogin(username, password);
      ((Dispatcher)((LoadTask)this.target).third).run();
   }

   /**
    * Login host (kind 27): the login screen is left without going on, so the flow that waited on
    * the login (the Lifecycle under 26 and 21) learns that it was aborted.
    */
   public void disconnect() {
      // Goes two steps up the chain, from the 26 dispatcher to its 21 dispatcher to the
      // `Lifecycle`, and calls `start2` instead of the `stop2` that the resume path uses.
      Dispatcher outer = (Dispatcher)((LoadTask)this.target).third;
      ((Lifecycle)((Dispatcher)outer.target).target).start2();
   }

   @Override
   public void onConfirm() {
      State state = (GameSetupState)this.target;
      // Confirming opens the setup screen in mode 3 on the same setup state.
      state.show(new SetupScreen(state, 3));
   }

   /** A declined confirmation leaves the setup state where it is. */
   @Override
   public void onCancel() {
   }

   /**
    * Exports every image of the selected piece as PNG next to the chosen file; a null or empty
    * choice does nothing.
    */
   @Override
   public void onColors(VfsFile[] files) {
      EditorAction action = (EditorAction)this.target;
      if (files != null && files.length >= 1) {
         int index = 0;
         VfsFile file = files[0];
         // The progress label is shown before any work starts; the failure path hides it here, and
         // on success it is handed to the `TaskRunner` given to `finish`.
         Label progress = Texts.showProgress("exporting[i18n]: exporting", new StringBuilder(), "...", false);

         try {
            VfsFile folder = file.parent();
            String name = file.getName();
            Model model = ((Scenario)action.second).get(((ListMenu)action.third).selectedIndex);
            Builder images = ((MapValidatedBundle)action.first).map.mapState.findPieceFormByModel(model).collectImages();
            TaggedWriterHolder writer = new TaggedWriterHolder();

            while(true) {
               IntArray keys = (IntArray)images.secondary;
               if (index >= keys.size) {
                  break;
               }

               // Keys come from the `IntArray` in the pair and images from the map, in key order.
               // For a file named "unit" and key 12 the output is "unit12.png" in the same folder.
               int key = keys.get(index);
               ScaleConfig image = (ScaleConfig)((IntObjectMap)images.primary).get(key);
               ImageSaver.INSTANCE.saveRendered(writer.writer(), image, folder.child(name + key + ".png"));
               ++index;
            }

            // All writes go through one writer, and `finish` is called only after the loop has
            // queued every image.
            writer.finish(new TaskRunner(3, progress, images, false));
         } catch (Exception e) {
            progress.hide();
            ErrorHandler.report(e, null);
         }
      }

   }

   public void setFilters(String nameFilter, String tagFilter) {
      LoadTask task = (LoadTask)this.target;
      GameSettings settings = ((BrowserView)task.view).state.settings;
      // Any selection is cleared before the filters change; each field fires `notifyChanged` only
      // when its value actually differs.
      if (settings.selection != null) {
         settings.selection = null;
         settings.notifyChanged();
      }

      BrowserView view = (BrowserView)task.view;
      GameSettings current = view.state.settings;
      if (!Compare.equal(current.nameFilter, nameFilter)) {
         current.nameFilter = nameFilter;
         current.notifyChanged();
      }

      GameSettings latest = view.state.settings;
      if (!Compare.equal(latest.tagFilter, tagFilter)) {
         latest.tagFilter = tagFilter;
         latest.notifyChanged();
      }

   }

   /**
    * State 0 means go ahead; kind 1 then generates terrain and ignores the other states.
    */
   @Override
   public void onProgress(int state) {
      switch(this.kind) {
      case 1:
         if (state == 0) {
            ((GenerateMapTask)this.target).generateTerrain();
         }

         return;
      default:
         // The default kind applies the grid-mode menu choice (index 1) to the map. Any non-zero
         // state calls `onDone`, which flips the menu choice back.
         if (state == 0) {
            Builder pair = (Builder)this.target;
            boolean gridMode = ((ListMenu)pair.primary).selectedIndex == 1;
            MapValidatedBundle session = (MapValidatedBundle)pair.secondary;
            GameState mapSettings = session.getGameData().state;
            World world = session.getGameData();
            if (gridMode) {
               // Entering grid mode creates a default 40x40 selection of 6 cells only if none
               // exists yet, and sizes the map to hold them.
               if (mapSettings.selection == null) {
                  GridArea area = new GridArea();
                  area.extra = 6;
                  area.width = 40;
                  area.height = 40;
                  area.left = 4;
                  area.top = 3;
                  mapSettings.selection = area;
                  MapGrid grid = world.grid;
                  int columns;
                  // Counts down from the integer square root to the largest divisor of 6 not above
                  // it; if that root is 2, the count stays at 2 because 6 % 2 == 0.
                  for(columns = MathUtil.sqrtFloor(6); columns > 1 && area.extra % columns != 0; --columns) {
                  }

                  // With 2 columns and 2 rows the map becomes 6/2*40 = 120 wide and 2*40 = 80
                  // high.
                  int width = 6 / columns * 40;
                  int cellHeight = area.height;
                  int rows;
                  for(rows = MathUtil.sqrtFloor(area.extra); rows > 1 && area.extra % rows != 0; --rows) {
                  }

                  grid.resizeIfChanged(width, rows * cellHeight, 0);
               }
            } else if (mapSettings.selection != null) {
               mapSettings.selection = null;
               MapGrid grid = world.grid;
               int currentWidth = grid.width;
               int width = currentWidth > 200 ? 200 : currentWidth;
               int currentHeight = grid.height;
               grid.resizeIfChanged(width, currentHeight > 160 ? 160 : currentHeight, 0);
            }

            // The session reloads after either change, even when nothing was altered.
            session.reload();
         } else {
            this.onDone();
         }

         return;
      }
   }

   /**
    * Kind 11 keeps only the first list as its target.
    */
   public Dispatcher(List list, List other) {
      this.kind = 11;
      this.target = (AbstractCollection)list;
   }

   /**
    * Kind 12 renders `value` as up to four digits into a 9x21 grid of highlight types.
    */
   public Dispatcher(int value, int padding) {
      this.kind = 12;
      this.target = new HighlightType[9][21];

      for(int row = 0; row < ((HighlightType[][])this.target).length; ++row) {
         for(int column = 0; column < ((HighlightType[][])this.target)[0].length; ++column) {
            ((HighlightType[][])this.target)[row][column] = HighlightType.MATCH_BG;
         }
      }

      // Every position is first painted with digit 8's pattern as OTHER, so the digits drawn next
      // appear over that layer.
      for(int position = 0; position < 4; ++position) {
         this.fillPattern(position, 8, HighlightType.OTHER);
      }

      for(int position = 0; position < 4; ++position) {
         int digit = value % 10;
         // Leading zeros are skipped unless padding remains; position 0 is always drawn. For value
         // 7 with padding 2, positions 1 and 2 show 0 and position 3 is blank; for 105 with
         // padding 0, position 3 is blank.
         if (digit != 0 || value > 0 || position == 0 || padding > 0) {
            this.fillPattern(position, digit, HighlightType.MATCH_FG);
         }

         // Padding is spent once per leading-zero position, whether or not that position was
         // drawn.
         if (position > 0 && value == 0) {
            --padding;
         }

         // Only the last four decimal digits appear; higher digits are dropped.
         value /= 10;
      }

   }

   public Dispatcher(int kind) {
      this.kind = kind;
      switch(kind) {
      // Kind 22 keeps a null target; every other kind gets a `TaggedValue` over the character set
      // with a 3.
      case 22:
         return;
      default:
         this.target = new TaggedValue("abcdefghijklmnopqrstuvwxyz0123456789.-_", 3);
         return;
      }
   }
}
