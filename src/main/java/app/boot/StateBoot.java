/*
 * Runs the boot state: it builds a loading screen, then starts one asynchronous batch of loads for
 * login, a version string, a language file, the theme skin and the extra interface sprites, and
 * hands the results to a single done task. createScene chooses between two paths. When the IDE
 * property is set and the developer loader flag is on, it starts loading at once and shows a
 * status label. Otherwise it builds a hidden boot panel with a loading indicator and a progress
 * label, and starts reading a boot clip. onExit first rethrows any stored pendingError wrapped in
 * ArenaException; after that, once the app time reaches startTime, it reveals the panel and calls
 * loadAssets. loadAssets is guarded by loginStarted, so its body runs at most once per instance
 * whichever path calls it, and it ends by attaching AssetLoadTask as the outer loader's done task.
 */
package app.boot;

import app.advice.DefaultLabelFactory;
import app.advice.TextLabel;
import app.error2.ArenaException;
import app.asset.AsyncLoader;
import app.asset.Holder;
import app.asset.Loader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.load.ResultListener;
import app.client.GameSettings;
import app.collect.ActionTask;
import app.collect.Config;
import app.config.ConfigReport;
import app.context.GameContext;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.SolidRect;
import app.error.ServiceException;
import app.film.PictBase;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.TextLayout;
import app.geometry.Insets;
import app.i18n.Localizer;
import app.info.AppUtils;
import app.io.ChunkedReader;
import app.io.ForwardingReader;
import app.io.MemoryReader;
import app.locale.Country;
import app.model4.AlignedWidget;
import app.model4.LinearLayout;
import app.model4.OverlayLayout;
import app.net2.AbstractFileHandle;
import app.network.NetworkManager;
import app.backend2.TextKey;
import app.platform.StoreService;
import app.render3.ButtonTypeHandler;
import app.render3.PistonTypeHandler;
import app.screens.StatusLabel;
import app.skin.AbstractStyleParser;
import app.skin.ScreenLayout;
import app.state.AssetLoadTask;
import app.state.BaseState2;
import app.state.GameRegistry;
import app.state.LoadCallback;
import app.state.LoginCallback;
import app.state.StateHost;
import app.state.XuiAssets;
import app.stats.FontLoadCallback;
import app.store.StoreLoginTask;
import app.system.LicenseType;
import app.system.Market;
import app.task.TaskCallback;
import app.task.TaskRelay;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.vfs.ByteSource;
import app.vfs.VfsFile;
import locale.AppLocale;
import widget.Element;
import widget2.LoadingIndicatorView;
import widget2.LoadingTextUpdater;

/**
 * A state that shows loading progress and whose loadAssets method requests every boot-time load;
 * it takes its host through the BaseState2 constructor and keeps the follow-up state in a final
 * field.
 */
public final class StateBoot extends BaseState2 {

    // the state we should go to once initialized
    public final BaseState2 nextState;

    /**
     * Overlay that holds the loading indicator and the progress label. Only the non-IDE branch of
     * createScene assigns it, and it starts INVISIBLE there. onExit treats a non-null, inactive
     * panel as the signal to show it and start loading. In the IDE branch it stays null, so
     * onExit's check skips it.
     */
    public OverlayLayout bootPanel;

    /**
     * Guard for loadAssets, set to true as its first step, so a second call from createScene or
     * onExit starts nothing. Nothing in this class sets it back to false.
     */
    public boolean loginStarted;

    /**
     * Label updater built in the non-IDE branch of createScene with a centred, scaled font. It
     * stays null when the IDE branch runs.
     */
    public LoadingTextUpdater progressView;

    /**
     * Progress value that the constructor sets to 0.0f; this class only initializes it.
     */
    public float progress;

    /**
     * Load error held for the state to rethrow. onExit checks it before anything else, clears it
     * and throws it wrapped in ArenaException, so each stored error is thrown at most once.
     */
    public Exception pendingError;

    /**
     * Time gate for onExit, compared against ConfigReport.getApp().getTime(). Java leaves it at 0
     * by default, so at that value any current time of 0 or more passes the gate.
     */
    public long startTime;

    /**
     * Passes the host to the super constructor and keeps the state to switch to later. The
     * explicit assignments restate the field defaults: login not started, progress at zero and no
     * pending error.
     */
    public StateBoot(final StateHost stateHost, final BaseState2 nextState) {
        super(stateHost);
        this.nextState = nextState;
        this.loginStarted = false;
        this.progress = 0.0f;
        this.pendingError = null;
    }

    /**
     * All scene setup happens in createScene, and loading starts from createScene or onExit, so
     * entering the state needs no work of its own.
     */
    @Override
    public void onEnter() {
        // nothing to do...
    }

    /**
     * Builds the boot scene on one of two start-up paths. Example: with the IDE property present
     * and loader.devel true, loadAssets runs immediately and a centred StatusLabel is returned.
     * With either condition false, a vertical box is returned whose loading panel stays hidden
     * until onExit shows it and starts loading.
     */
    @Override
    public Element createScene() {
        // we load the assets here if we're running in the IDE
        boolean isIde = System.getProperty("com.noblemaster.lib.prop.ide") != null;
        // Only the presence of the system property is tested, not its value. Both it and the devel
        // flag must hold for the early load.
        if (isIde && ConfigReport.getApp().loader.devel) {
            // Loading starts here rather than in onExit because bootPanel stays null on this path.
            // onExit's own call to loadAssets sits behind a bootPanel null check, so it would
            // never be reached.
            loadAssets();

            // we show some temp GUI here...
            StatusLabel statusLabel = new StatusLabel(this);
            // Minimal scene for this path: the status label alone, centred in the middle.
            return GameBase.centerMiddle(statusLabel);


        } else {
            // Vertical box built with the argument 8. It stacks the empty aligned spacer above the
            // indicator overlay, in the order the two addChild calls run.
            LinearLayout scene = GameBase.verticalBox(8);

            // we need a space for top
            AlignedWidget topAlign = GameBase.aligned();
            // The spacer is added with true and the overlay below with false. topAlign is also
            // passed to the TaskCallback used by the boot clip load further down.
            scene.addChild(topAlign, true);

            // loading indicator goes here
            AbstractStyleParser parser = (AbstractStyleParser) Diagnostics.currentGame;
            PistonTypeHandler typeHandler = (PistonTypeHandler) parser.lookup(ButtonTypeHandler.TYPE);
            ButtonTypeHandler handler = new ButtonTypeHandler();
            OverlayLayout indicatorView = new OverlayLayout(handler, 32);
            scene.addChild(indicatorView, false);
            // Kept in a field so onExit can reveal it later. It is hidden right away, so no part
            // of the loader shows before the start time is reached and loading begins.
            this.bootPanel = indicatorView;
            bootPanel.setVisibility(Visibility.INVISIBLE);

            // Background rectangle for the loading indicator, with its colour given as a packed
            // ARGB int.
            SolidRect background = new SolidRect(0xFF303030);

            // show the loading screen
            {
                // The indicator is appended to the overlay first and the centred progress label
                // second, each built inside this block so their locals stay scoped to it.
                LoadingIndicatorView loadingIndicator = new LoadingIndicatorView(this, background);
                indicatorView.appendChild(loadingIndicator);

                // label with progress
                DefaultLabelFactory labelFactory = new DefaultLabelFactory(
                        new TextLabel(
                                Insets.of(0, 0, 0, 0),
                                ScaledFont.of(AbstractFontRenderer.getFont(), 5.0f),
                                0xFF000000,
                                Alignment.CENTRED,
                                Alignment.POPULAR_OPPOSITE,
                                false));
                // The label factory combines zero insets, the renderer's current font scaled by
                // 5.0f, a packed colour, CENTRED alignment paired with POPULAR_OPPOSITE, and false
                // as the last flag. The factory is passed to the updater together with this state,
                // and the updater is kept in progressView.
                this.progressView = new LoadingTextUpdater(this, labelFactory);
                // GameBase.sized fixes the updater at 512 by 54, and centerMiddle centres that box
                // inside the overlay.
                Element progressPanel = GameBase.centerMiddle(GameBase.sized(this.progressView, 512, 54));
                indicatorView.appendChild(progressPanel);
            }

            // Callback for the boot clip load, built from this state, the top spacer and the value
            // 15.
            TaskCallback callback = new TaskCallback(this, topAlign, 15);

            // load the boot clip async
            VfsFile clipFile = ConfigReport.getApp().getUserResource("scn_boot.clip", false);
            // The holder starts with a null value and is handed, together with the callback, the
            // clip file and 27, to the ActionTask subscribed below.
            Holder clipHolder = new Holder(null);
            // The cast assumes getUserResource returned an AbstractFileHandle. The opened byte
            // source is wrapped first in a ChunkedReader and then in a MemoryReader, and the
            // ActionTask is subscribed to that outer reader.
            ByteSource source = ((AbstractFileHandle) clipFile).open();
            ChunkedReader reader = new ChunkedReader(source);
            new MemoryReader(reader).subscribe(new ActionTask(clipHolder, callback, clipFile, 27));

            // move on...
            return scene;
        }
    }

    /**
     * Nothing is done on update; loading starts from createScene or from onExit instead.
     */
    @Override
    public void update() {
    }

    /**
     * Runs two checks in order. A stored load error is rethrown first, and only when there is none
     * does the time gate decide whether to show the panel and start loading.
     */
    @Override
    public void onExit() {
        // error happend while loading?
        if (this.pendingError != null) {
            // The error is moved to a local and the field cleared before throwing. The next call
            // then does not rethrow the same error and can go on to the time check.
            Exception error = this.pendingError;
            this.pendingError = null;
            // Callers see an ArenaException built around the stored error, not the stored error's
            // own type.
            throw new ArenaException(error);
        }

        // we only start the loading once the start time is reached
        long currentTime = ConfigReport.getApp().getTime();
        // Example: startTime 0 and a current time of 1500 give 1500 >= 0, so the panel check runs.
        // With startTime at 2000, nothing happens until getTime returns 2000 or more.
        if (currentTime >= startTime) {
            // show the boot panel...
            if (bootPanel != null && !bootPanel.isActive()) {
                // loadAssets is called right after the panel is made visible. Its loginStarted
                // guard means a later pass through this branch starts no second load.
                bootPanel.setVisibility(Visibility.VISIBLE);

                // start the loading...
                loadAssets();
            }
        }
    }

    /**
     * Requests every boot load on a fresh outer AsyncLoader, in stages: optional login, version
     * string, language file, theme skin through one nested loader, and xui sprites through another
     * nested loader. Each stage takes its own callback from the outer loader. Only after all of
     * them are taken is AssetLoadTask attached as the done task. It receives this state,
     * themeSkin, languages, configHolder, versionFile and the time read before stage 1.
     */
    public void loadAssets() {
        // The flag is set before any load or login is requested. If a later step throws, further
        // calls still return at once instead of repeating the requests that already went out.
        if (!loginStarted) {
            loginStarted = true;


            // The outer loader: every stage below asks it for a callback, and its done task is
            // attached last, once no further callback will be requested.
            AsyncLoader loader = AsyncLoader.create();

            // we load the assets async. first the meta...
            long time = ConfigReport.getApp().getTime();

            /*
             * Stage 1
             * auto-login (not for the free demo)
             */
            {
                // Login is tried only when the market mode is not FREE_BUT_DEMO. In that mode, no
                // login callback is requested from the outer loader at all.
                if (ConfigReport.getApp().loader.marketMode != LicenseType.FREE_BUT_DEMO) {

                    // Login runs on one of two conditions: the user's loginAuto setting, or,
                    // failing that, a store service whose market is the Market constant tested
                    // below. The second branch differs in three ways. It creates LoginCallback
                    // with 1 instead of 0, it passes false instead of true as the login's fourth
                    // argument, and it does not require a login provider before a store sign-in.
                    if (((GameSettings) GameRegistry.context.settingsProvider).loginAuto) {
                        // we requested to auto-login
                        final ResultListener handler = loader.newDefaultLoad();
                        GameContext context = GameRegistry.context;
                        // The LoginCallback wraps a default-load handler from the outer loader,
                        // with 0 as its second argument on this branch.
                        LoginCallback loginCb = new LoginCallback(handler, 0);

                        // login with the stored credentials, else with the store account
                        GameSettings settings = (GameSettings) context.settingsProvider;
                        String userName = settings.loginUsername;
                        String password;
                        // Stored credentials come first. The password is read only when a username
                        // exists, through the assignment inside the condition, and both must be
                        // non-null. Example: a set username with a null password falls through to
                        // the store sign-in.
                        if (userName != null && (password = settings.loginPassword) != null) {
                            ((NetworkManager) context.contextProvider).session.login(
                                    new TaskRelay(4, loginCb, context, false), userName, password, true, true);
                        } else {
                            StoreService store = ConfigReport.getApp().store;
                            // The store path needs both a store service and a configured login
                            // provider. If either is null, the login callback is failed at once,
                            // so it still receives a result.
                            if (store != null && ((GameSettings) context.settingsProvider).loginProvider != null) {
                                store.signIn(new StoreLoginTask(loginCb, context, store, true), true);
                            } else {
                                // Fails the login callback with a ServiceException built from the
                                // message, null and 0.
                                loginCb.onFailure(new ServiceException("Auto-login not possible.", null, 0));
                            }
                        }

                    } else if (ConfigReport.getApp().store != null && ConfigReport.getApp().store.market == Market.APPLE) {
                        // on Apple we log in anyway
                        final ResultListener handler = loader.newDefaultLoad();
                        GameContext context = GameRegistry.context;
                        // Same kind of default-load handler as the branch above, but LoginCallback
                        // gets 1 as its second argument here.
                        LoginCallback loginCb = new LoginCallback(handler, 1);

                        GameSettings settings = (GameSettings) context.settingsProvider;
                        String userName = settings.loginUsername;
                        String password;
                        // Same credential rule as the auto-login branch, with false instead of
                        // true as the fourth login argument.
                        if (userName != null && (password = settings.loginPassword) != null) {
                            ((NetworkManager) context.contextProvider).session.login(
                                    new TaskRelay(4, loginCb, context, false), userName, password, false, true);
                        } else {
                            StoreService store = ConfigReport.getApp().store;
                            // On this branch any non-null store is enough: loginProvider is not
                            // checked, and StoreLoginTask gets false as its last argument.
                            if (store != null) {
                                store.signIn(new StoreLoginTask(loginCb, context, store, false), true);
                            } else {
                                // With no store service at all, the login callback is failed right
                                // away with the same message as above.
                                loginCb.onFailure(new ServiceException("Auto-login not possible.", null, 0));
                            }
                        }
                    }
                }

                // *we call done from the login callback above*
            }

            /*
             * Stage 2
             * load the daemon version file (or use the built-in version)
             */
            VfsFile versionFile = null;
            // Decides whether the version text is read from the init folder or taken from the
            // built-in build value.
            boolean configVersionFileExists = false;
            // Declared final without a value. Each branch below assigns it exactly once, which
            // Java's definite assignment requires before it is passed to AssetLoadTask.
            final Holder configHolder;

            {
                // The init entry is cast to a file handle and daemon.version is resolved inside
                // it. versionFile is kept even when the file does not exist, because AssetLoadTask
                // receives it on both paths.
                AbstractFileHandle init = (AbstractFileHandle) AppUtils.getGearStoreEntry("init");
                versionFile = init.resolve("daemon.version");
                try {
                    // exists() is wrapped because the check itself can throw. Any exception is
                    // logged as severe and the file is treated as absent, so a failing check falls
                    // back to the built-in version instead of stopping the boot.
                    configVersionFileExists = versionFile.exists();
                } catch (Exception e) {
                    Diagnostics.logSevere("Error checking if file exists.", e);
                    configVersionFileExists = false;
                }

                if (configVersionFileExists) {
                    // A slot on the outer loader is requested only on this branch, wrapped in
                    // LoadCallback with 0. loadDecoded returns the holder that is later passed to
                    // AssetLoadTask.
                    final LoadCallback c0 = new LoadCallback(loader.newLoad(null), 0);
                    configHolder = Loader.loadDecoded(c0, versionFile, null);
                } else {
                    // Without the file, no load slot is requested: the holder is created with null
                    // and then filled at once with the build's string form, so the value is
                    // already in place.
                    configHolder = new Holder(null);
                    configHolder.value = ConfigReport.getApp().loader.build.toString();
                }
            }

            /*
             * Stage 3
             * start loading the languages for the best matching locale...
             */
            final Holder languages;
            {
                // One outer-loader slot for the language file, taken before the locale is chosen
                // and passed to Localizer.load together with the choice.
                ProgressCallback cb = loader.newLoad(null);
                // Candidates come from the settings in array order, and that order settles ties:
                // each of the three passes below keeps the first qualifying entry.
                AppLocale[] locales = ((GameSettings) GameRegistry.context.settingsProvider).languages;
                AppLocale current = AppLocale.current();
                AppLocale locale = null;
                // With no current locale, all three passes are skipped and locale stays null when
                // it reaches Localizer.load.
                if (current != null) {
                    // exact match first
                    for (int i = 0; i < locales.length; i++) {
                        if (current.equals(locales[i])) {
                            locale = locales[i];
                            break;
                        }
                    }

                    // then same language with a compatible country
                    for (int i = 0; locale == null && i < locales.length; i++) {
                        AppLocale candidate = locales[i];
                        // Languages are compared by identity; they are enum constants, as the
                        // ordinal() call below shows.
                        if (candidate.language != current.language) {
                            continue;
                        }
                        Country candidateCountry = candidate.country;
                        Country currentCountry = current.country;
                        // Both countries must be non-null for a country rule to apply. A candidate
                        // or current locale without a country skips this pass but can still match
                        // in pass 3.
                        if (candidateCountry == null || currentCountry == null) {
                            continue;
                        }
                        boolean compatible = false;
                        // The rules are keyed on enum ordinals, so inserting or reordering
                        // constants in the language enum or in Country changes which entries these
                        // numbers select.
                        int languageIndex = candidate.language.ordinal();
                        // Only language ordinals 39 and 181 have country rules; for every other
                        // language, compatible stays false.
                        if (languageIndex == 39) {
                            // For ordinal 39, only a candidate whose country is XL can qualify,
                            // and only when the current country's ordinal is one of the 18 listed
                            // cases. Any other current country falls to the default case and
                            // leaves compatible false.
                            if (candidateCountry == Country.XL) {
                                // countries covered by the regional locale
                                switch (currentCountry.ordinal()) {
                                    case 10:
                                    case 29:
                                    case 46:
                                    case 49:
                                    case 50:
                                    case 51:
                                    case 61:
                                    case 63:
                                    case 92:
                                    case 98:
                                    case 158:
                                    case 166:
                                    case 174:
                                    case 175:
                                    case 187:
                                    case 213:
                                    case 238:
                                    case 242:
                                        compatible = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else if (languageIndex == 181) {
                            // For ordinal 181, each candidate country covers a fixed set of
                            // current countries: CN covers CN, SG and MY; HK covers HK and MO; TW
                            // covers only TW. A candidate with any other country is not
                            // compatible. Example: current country SG with candidates TW then CN
                            // skips TW and picks CN, while pass 3 alone would have taken TW as the
                            // first same-language entry.
                            if (candidateCountry == Country.CN) {
                                compatible = currentCountry == Country.CN
                                        || currentCountry == Country.SG
                                        || currentCountry == Country.MY;
                            } else if (candidateCountry == Country.HK) {
                                compatible = currentCountry == Country.HK
                                        || currentCountry == Country.MO;
                            } else if (candidateCountry == Country.TW) {
                                compatible = currentCountry == Country.TW;
                            }
                        }
                        // The loop stops as soon as locale is set, so the first compatible
                        // candidate in array order wins.
                        if (compatible) {
                            locale = candidate;
                        }
                    }

                    // else any locale with the same language
                    for (int i = 0; locale == null && i < locales.length; i++) {
                        if (locales[i].language == current.language) {
                            locale = locales[i];
                        }
                    }
                }
                // Starts the language load with the chosen locale, possibly null, on the slot
                // taken above. The returned holder is one of AssetLoadTask's inputs.
                languages = Localizer.load(cb, locale);
            }

            /*
             * Stage 4
             * start loading the theme skin
             */
            final ValueHolder themeSkin = new ValueHolder(null);

            {
                // The skin slot is a decoded load bound to themeSkin, the ValueHolder later given
                // to AssetLoadTask. This callback c is used in this stage only as the first
                // argument of the ScreenLayout done task.
                ProgressCallback c = loader.newDecodedLoad(themeSkin);

                // Relative folder shared by the scaled and non-scaled lookups below, which differ
                // only in their boolean argument.
                String guiPathRaw = "gui/";

                VfsFile guiPath = ConfigReport.getApp().getUserResource(guiPathRaw, false);            // gui (scaled) path
                VfsFile guiPathNs = ConfigReport.getApp().getUserResource(guiPathRaw, true);        // gui (non-scaled) path

                // Passed to each sound load below as its extra argument.
                TextKey audio = ConfigReport.getApp().listener;

                /*
                 * Substage
                 * start loading all gui assets...
                 */
                {
                    // Nested loader for the gui folder. Every file below takes a slot from it, and
                    // its done task, ScreenLayout, receives all their holders together with c.
                    AsyncLoader subLoader = AsyncLoader.create();

                    AbstractFileHandle guiDir;
                    final Holder guiFontHolder;
                    final Holder txtFntHolder;
                    {
                        // The font slot is the first one taken from the nested loader.
                        ProgressCallback cb = subLoader.newLoad(null);
                        guiFontHolder = new Holder(null);

                        // The slot is wrapped in FontLoadCallback, which also receives the scaled
                        // gui path and the empty guiFontHolder. buildLayout reads txt.fnt through
                        // that wrapper and returns txtFntHolder. guiDir is the scaled folder cast
                        // to a file handle, and every non-cursor file below is resolved from it.
                        FontLoadCallback loadCb = new FontLoadCallback(cb, guiPath, guiFontHolder);
                        guiDir = (AbstractFileHandle) guiPath;
                        txtFntHolder = TextLayout.buildLayout(loadCb, guiDir.resolve("txt.fnt"));
                    }

                    final Holder curClpHolder;
                    final Holder curCnfHolder;
                    final Holder curWaitClpHolder;
                    final Holder curWaitCnfHolder;
                    final Holder curTextClpHolder;
                    final Holder curTextCnfHolder;
                    final Holder curLinkClpHolder;
                    final Holder curLinkCnfHolder;
                    final Holder curDragClpHolder;
                    final Holder curDragCnfHolder;
                    final Holder curHandClpHolder;
                    final Holder curHandCnfHolder;
                    final Holder curMoveClpHolder;
                    final Holder curMoveCnfHolder;
                    final Holder curSize000ClpHolder;
                    final Holder curSize000CnfHolder;
                    final Holder curSize045ClpHolder;
                    final Holder curSize045CnfHolder;
                    final Holder curSize090ClpHolder;
                    final Holder curSize090CnfHolder;
                    final Holder curSize135ClpHolder;
                    final Holder curSize135CnfHolder;
                    final Holder curInfoClpHolder;
                    final Holder curInfoCnfHolder;
                    {
                        // we load the cursors (specific configs)
                        if (AbstractFontRenderer.getConfig() != null) {
                            // Cursors are loaded only when the renderer has a config. There are
                            // twelve shapes, each an image read through ConfigReport.loadAsync
                            // plus its settings read through Config.loadAsync, and each file takes
                            // its own slot.
                            ProgressCallback cb = subLoader.newLoad(null);
                            // Cursors are resolved in the non-scaled folder, unlike every other
                            // gui file, which comes from the scaled guiDir.
                            AbstractFileHandle guiDirNs = (AbstractFileHandle) guiPathNs;
                            curClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur.gif"));
                            // cb is reassigned before each load, and newLoad is called once per
                            // file. Adding or removing a file means adding or removing its newLoad
                            // call too, so slots and loads stay one-to-one.
                            cb = subLoader.newLoad(null);
                            curCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur.cnf"));

                            cb = subLoader.newLoad(null);
                            curWaitClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_wait.gif"));
                            cb = subLoader.newLoad(null);
                            curWaitCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_wait.cnf"));

                            cb = subLoader.newLoad(null);
                            curTextClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_text.gif"));
                            cb = subLoader.newLoad(null);
                            curTextCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_text.cnf"));

                            cb = subLoader.newLoad(null);
                            curLinkClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_link.gif"));
                            cb = subLoader.newLoad(null);
                            curLinkCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_link.cnf"));

                            cb = subLoader.newLoad(null);
                            curDragClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_drag.gif"));
                            cb = subLoader.newLoad(null);
                            curDragCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_drag.cnf"));

                            cb = subLoader.newLoad(null);
                            curHandClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_hand.gif"));
                            cb = subLoader.newLoad(null);
                            curHandCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_hand.cnf"));

                            cb = subLoader.newLoad(null);
                            curMoveClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_move.gif"));
                            cb = subLoader.newLoad(null);
                            curMoveCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_move.cnf"));

                            cb = subLoader.newLoad(null);
                            curSize000ClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_size_000.gif"));
                            cb = subLoader.newLoad(null);
                            curSize000CnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_size_000.cnf"));

                            cb = subLoader.newLoad(null);
                            curSize045ClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_size_045.gif"));
                            cb = subLoader.newLoad(null);
                            curSize045CnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_size_045.cnf"));

                            cb = subLoader.newLoad(null);
                            curSize090ClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_size_090.gif"));
                            cb = subLoader.newLoad(null);
                            curSize090CnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_size_090.cnf"));

                            cb = subLoader.newLoad(null);
                            curSize135ClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_size_135.gif"));
                            cb = subLoader.newLoad(null);
                            curSize135CnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_size_135.cnf"));

                            cb = subLoader.newLoad(null);
                            curInfoClpHolder = ConfigReport.loadAsync(cb, guiDirNs.resolve("cur_info.gif"));
                            cb = subLoader.newLoad(null);
                            curInfoCnfHolder = Config.loadAsync(cb, guiDirNs.resolve("cur_info.cnf"));

                        } else {
                            // no cursor support: no file is loaded!
                            curClpHolder = new Holder(null);
                            // Without cursor support, every cursor holder is still created, empty
                            // and without a slot. The final locals are then definitely assigned,
                            // and ScreenLayout receives the same argument list in both cases.
                            curCnfHolder = new Holder(null);

                            curWaitClpHolder = new Holder(null);
                            curWaitCnfHolder = new Holder(null);

                            curTextClpHolder = new Holder(null);
                            curTextCnfHolder = new Holder(null);

                            curLinkClpHolder = new Holder(null);
                            curLinkCnfHolder = new Holder(null);

                            curDragClpHolder = new Holder(null);
                            curDragCnfHolder = new Holder(null);

                            curHandClpHolder = new Holder(null);
                            curHandCnfHolder = new Holder(null);

                            curMoveClpHolder = new Holder(null);
                            curMoveCnfHolder = new Holder(null);

                            curSize000ClpHolder = new Holder(null);
                            curSize000CnfHolder = new Holder(null);

                            curSize045ClpHolder = new Holder(null);
                            curSize045CnfHolder = new Holder(null);

                            curSize090ClpHolder = new Holder(null);
                            curSize090CnfHolder = new Holder(null);

                            curSize135ClpHolder = new Holder(null);
                            curSize135CnfHolder = new Holder(null);

                            curInfoClpHolder = new Holder(null);
                            curInfoCnfHolder = new Holder(null);
                        }
                    }

                    // we load the sounds...
                    final Holder sndPushHolder;
                    final Holder sndSwapHolder;
                    final Holder sndFailHolder;
                    {
                        // Sounds come from the scaled folder and use loadAsyncWithPolicy with the
                        // audio key, not the defaults image loader.
                        ProgressCallback cb = subLoader.newLoad(null);
                        sndPushHolder = ConfigReport.loadAsyncWithPolicy(cb, guiDir.resolve("snd_push.wav"), audio);

                        cb = subLoader.newLoad(null);
                        sndSwapHolder = ConfigReport.loadAsyncWithPolicy(cb, guiDir.resolve("snd_swap.wav"), audio);

                        cb = subLoader.newLoad(null);
                        sndFailHolder = ConfigReport.loadAsyncWithPolicy(cb, guiDir.resolve("snd_fail.wav"), audio);
                    }

                    final Holder boxHolder;
                    final Holder carHolder;
                    final Holder carCfgHolder;
                    final Holder aftHolder;
                    final Holder barHolder;
                    {
                        // The images here go through loadAsyncWithDefaults. car.png is paired with
                        // car.cnf, which is read through Config.loadAsync in its own slot.
                        ProgressCallback cb = subLoader.newLoad(null);
                        boxHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("box.png"));

                        cb = subLoader.newLoad(null);
                        carHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("car.png"));

                        cb = subLoader.newLoad(null);
                        carCfgHolder = Config.loadAsync(cb, guiDir.resolve("car.cnf"));

                        cb = subLoader.newLoad(null);
                        aftHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("aft.png"));

                        cb = subLoader.newLoad(null);
                        barHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("bar.png"));
                    }

                    // load...
                    final Holder gfxDialogCloseHolder;
                    // Holders for the gui images and configs. Each final local is declared here
                    // and assigned exactly once in the block below, so a holder that is declared
                    // and passed on but never loaded fails to compile.
                    final Holder gfxDialogIconsHolder;

                    final Holder gfxDialogPanelInputHolder;
                    final Holder gfxDialogPanelPlainHolder;

                    final Holder gfxPanelHolder;
                    final Holder gfxPopupHolder;
                    final Holder gfxPopupMenuHolder;
                    final Holder gfxMenuHolder;
                    final Holder gfxMenuBarHolder;
                    final Holder gfxTitleHolder;
                    final Holder gfxTabbedHolder;
                    final Holder gfxDividerHolder;

                    final Holder gfxButtonHolder;
                    final Holder gfxToggleHolder;
                    final Holder gfxChoiceHolder;
                    final Holder gfxRadioHolder;
                    final Holder gfxCheckboxHolder;
                    final Holder gfxInputHolder;
                    final Holder gfxDropdownHolder;
                    final Holder gfxDropdownOptionHolder;
                    final Holder gfxListHolder;
                    final Holder gfxListOptionHolder;
                    final Holder gfxSliderHolder;
                    final Holder gfxAmountHolder;
                    final Holder gfxAmountButtonHolder;

                    final Holder gfxBorderHolder;
                    final Holder gfxBorderTitledHolder;

                    final Holder gfxAdviceHolder;
                    final Holder gfxAdviceTutorHolder;
                    final Holder gfxTooltipHolder;
                    final Holder gfxTooltipKnobHolder;
                    final Holder gfxBubbleHolder;
                    final Holder gfxToastHolder;

                    final Holder gfxProgressHolder;
                    final Holder gfxLoaderHolder;
                    final Holder gfxLoaderPanelHolder;
                    final Holder gfxLoaderPopupHolder;

                    final Holder gfxDraggableHolder;

                    // gfx_screen.cnf is a config with no matching image holder among the images
                    // above.
                    final Holder gfxScreenCfgHolder;

                    final Holder gfxDialogPanelInputCfgHolder;
                    final Holder gfxDialogPanelPlainCfgHolder;

                    final Holder gfxPanelCfgHolder;
                    final Holder gfxColumnedCfgHolder;
                    final Holder gfxPopupMenuCfgHolder;
                    final Holder gfxPopupPaneCfgHolder;
                    final Holder gfxMenuCfgHolder;
                    final Holder gfxMenuBarCfgHolder;
                    final Holder gfxViewportScrollCfgHolder;
                    final Holder gfxViewportTouchCfgHolder;

                    final Holder gfxTitleCfgHolder;
                    final Holder gfxLabelCfgHolder;
                    final Holder gfxLabelMiniCfgHolder;
                    final Holder gfxDividerCfgHolder;
                    final Holder gfxDocumentCfgHolder;

                    final Holder gfxBorderCfgHolder;
                    final Holder gfxBorderTitledCfgHolder;

                    final Holder gfxTabbedCfgHolder;

                    final Holder gfxButtonCfgHolder;
                    final Holder gfxLinkCfgHolder;

                    final Holder gfxToggleCfgHolder;
                    final Holder gfxChoiceCfgHolder;
                    final Holder gfxCheckboxCfgHolder;
                    final Holder gfxRadioCfgHolder;

                    final Holder gfxInputLineCfgHolder;
                    final Holder gfxInputAreaCfgHolder;
                    final Holder gfxDropdownCfgHolder;
                    final Holder gfxDropdownInputCfgHolder;
                    final Holder gfxListCfgHolder;
                    final Holder gfxSliderCfgHolder;
                    final Holder gfxAmountCfgHolder;

                    final Holder gfxProgressCfgHolder;
                    final Holder gfxLoaderPanelCfgHolder;
                    final Holder gfxLoaderPopupCfgHolder;

                    final Holder gfxAdviceCfgHolder;

                    final Holder gfxTooltipCfgHolder;
                    final Holder gfxTooltipKnobCfgHolder;
                    final Holder gfxBubbleCfgHolder;
                    final Holder gfxToastCfgHolder;

                    final Holder gfxDraggableCfgHolder;
                    {
                        // Every .png in this run uses loadAsyncWithDefaults with a fresh slot; the
                        // .cnf loads follow after all the images.
                        ProgressCallback cb = subLoader.newLoad(null);
                        gfxDialogCloseHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_dialog_close.png"));

                        cb = subLoader.newLoad(null);
                        gfxDialogIconsHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_dialog_icons.png"));

                        cb = subLoader.newLoad(null);
                        gfxDialogPanelInputHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_dialog_panel_input.png"));

                        cb = subLoader.newLoad(null);
                        gfxDialogPanelPlainHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_dialog_panel_plain.png"));

                        cb = subLoader.newLoad(null);
                        gfxPanelHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_panel.png"));

                        cb = subLoader.newLoad(null);
                        gfxPopupHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_popup.png"));

                        cb = subLoader.newLoad(null);
                        gfxPopupMenuHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_popup_menu.png"));

                        cb = subLoader.newLoad(null);
                        gfxMenuHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_menu.png"));

                        cb = subLoader.newLoad(null);
                        gfxMenuBarHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_menu_bar.png"));

                        cb = subLoader.newLoad(null);
                        gfxTitleHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_title.png"));

                        cb = subLoader.newLoad(null);
                        gfxTabbedHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_tabbed.png"));

                        cb = subLoader.newLoad(null);
                        gfxDividerHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_divider.png"));

                        cb = subLoader.newLoad(null);
                        gfxButtonHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_button.png"));

                        cb = subLoader.newLoad(null);
                        gfxToggleHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_toggle.png"));

                        cb = subLoader.newLoad(null);
                        gfxChoiceHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_choice.png"));

                        cb = subLoader.newLoad(null);
                        gfxRadioHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_radio.png"));

                        cb = subLoader.newLoad(null);
                        gfxCheckboxHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_checkbox.png"));

                        cb = subLoader.newLoad(null);
                        gfxInputHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_input.png"));

                        cb = subLoader.newLoad(null);
                        gfxDropdownHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_dropdown.png"));

                        cb = subLoader.newLoad(null);
                        gfxDropdownOptionHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_dropdown_option.png"));

                        cb = subLoader.newLoad(null);
                        gfxListHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_list.png"));

                        cb = subLoader.newLoad(null);
                        gfxListOptionHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_list_option.png"));

                        cb = subLoader.newLoad(null);
                        gfxSliderHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_slider.png"));

                        cb = subLoader.newLoad(null);
                        gfxAmountHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_amount.png"));

                        cb = subLoader.newLoad(null);
                        gfxAmountButtonHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_amount_button.png"));

                        cb = subLoader.newLoad(null);
                        gfxBorderHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_border.png"));

                        cb = subLoader.newLoad(null);
                        gfxBorderTitledHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_border_titled.png"));

                        cb = subLoader.newLoad(null);
                        gfxAdviceHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_advice.png"));
                        cb = subLoader.newLoad(null);
                        // The tutor graphic is a .film file and is read with PictBase.load instead
                        // of the png loader, though its holder sits among the image holders.
                        gfxAdviceTutorHolder = PictBase.load(cb, guiDir.resolve("gfx_advice_tutor.film"));

                        cb = subLoader.newLoad(null);
                        gfxTooltipHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_tooltip.png"));
                        cb = subLoader.newLoad(null);
                        gfxTooltipKnobHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_tooltip_knob.png"));

                        cb = subLoader.newLoad(null);
                        gfxBubbleHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_bubble.png"));
                        cb = subLoader.newLoad(null);
                        gfxToastHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_toast.png"));

                        cb = subLoader.newLoad(null);
                        gfxProgressHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_progress.png"));

                        cb = subLoader.newLoad(null);
                        gfxLoaderHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_loader.png"));

                        cb = subLoader.newLoad(null);
                        gfxLoaderPanelHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_loader_panel.png"));

                        cb = subLoader.newLoad(null);
                        gfxLoaderPopupHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_loader_popup.png"));

                        cb = subLoader.newLoad(null);
                        gfxDraggableHolder = ConfigReport.loadAsyncWithDefaults(cb, guiDir.resolve("gfx_draggable.png"));

                        cb = subLoader.newLoad(null);
                        // From here on, the .cnf files are read with Config.loadAsync, one slot
                        // each.
                        gfxScreenCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_screen.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxDialogPanelInputCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_dialog_panel_input.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxDialogPanelPlainCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_dialog_panel_plain.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxPanelCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_panel.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxColumnedCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_columned.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxPopupMenuCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_popup_menu.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxPopupPaneCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_popup_pane.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxMenuCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_menu.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxMenuBarCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_menu_bar.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxViewportScrollCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_viewport_scroll.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxViewportTouchCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_viewport_touch.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxTitleCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_title.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxLabelCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_label.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxLabelMiniCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_label_mini.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxDividerCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_divider.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxDocumentCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_document.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxBorderCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_border.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxBorderTitledCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_border_titled.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxTabbedCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_tabbed.cnf"));


                        cb = subLoader.newLoad(null);
                        gfxButtonCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_button.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxLinkCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_link.cnf"));

                        cb = subLoader.newLoad(null);
                        // gfx_choice.cnf is loaded before gfx_toggle.cnf, while ScreenLayout takes
                        // the toggle holder first. Holders are matched by variable, so load order
                        // is free and only the argument order counts.
                        gfxChoiceCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_choice.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxToggleCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_toggle.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxCheckboxCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_checkbox.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxRadioCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_radio.cnf"));


                        cb = subLoader.newLoad(null);
                        gfxInputLineCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_input_line.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxInputAreaCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_input_area.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxDropdownCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_dropdown.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxDropdownInputCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_dropdown_input.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxListCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_list.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxSliderCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_slider.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxAmountCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_amount.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxProgressCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_progress.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxLoaderPanelCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_loader_panel.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxLoaderPopupCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_loader_popup.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxAdviceCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_advice.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxTooltipCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_tooltip.cnf"));
                        cb = subLoader.newLoad(null);
                        gfxTooltipKnobCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_tooltip_knob.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxBubbleCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_bubble.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxToastCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_toast.cnf"));

                        cb = subLoader.newLoad(null);
                        gfxDraggableCfgHolder = Config.loadAsync(cb, guiDir.resolve("gfx_draggable.cnf"));
                    }

                    // Done task of the gui loader. After c, every argument is a Holder, so the
                    // compiler cannot catch two swapped holders; the order must match
                    // ScreenLayout's constructor by hand. A new gui file needs a declaration, a
                    // load with its own slot and an argument here.
                    subLoader.setCallDone(new ScreenLayout(
                            c,
                            guiFontHolder,
                            txtFntHolder,
                            curClpHolder,
                            curCnfHolder,
                            curWaitClpHolder,
                            curWaitCnfHolder,
                            curTextClpHolder,
                            curTextCnfHolder,
                            curLinkClpHolder,
                            curLinkCnfHolder,
                            curDragClpHolder,
                            curDragCnfHolder,
                            curHandClpHolder,
                            curHandCnfHolder,
                            curMoveClpHolder,
                            curMoveCnfHolder,
                            curSize000ClpHolder,
                            curSize000CnfHolder,
                            curSize045ClpHolder,
                            curSize045CnfHolder,
                            curSize090ClpHolder,
                            curSize090CnfHolder,
                            curSize135ClpHolder,
                            curSize135CnfHolder,
                            curInfoClpHolder,
                            curInfoCnfHolder,
                            sndPushHolder,
                            sndSwapHolder,
                            sndFailHolder,
                            boxHolder,
                            carHolder,
                            carCfgHolder,
                            aftHolder,
                            barHolder,

                            gfxDialogCloseHolder,
                            gfxDialogIconsHolder,
                            gfxDialogPanelInputHolder,
                            gfxDialogPanelPlainHolder,

                            gfxPanelHolder,
                            gfxPopupHolder,
                            gfxPopupMenuHolder,
                            gfxMenuHolder,
                            gfxMenuBarHolder,
                            gfxTitleHolder,
                            gfxTabbedHolder,
                            gfxDividerHolder,

                            gfxButtonHolder,
                            gfxToggleHolder,
                            gfxChoiceHolder,
                            gfxRadioHolder,
                            gfxCheckboxHolder,
                            gfxInputHolder,
                            gfxDropdownHolder,
                            gfxDropdownOptionHolder,
                            gfxListHolder,
                            gfxListOptionHolder,
                            gfxSliderHolder,
                            gfxAmountHolder,
                            gfxAmountButtonHolder,

                            gfxBorderHolder,
                            gfxBorderTitledHolder,

                            gfxAdviceHolder,
                            gfxAdviceTutorHolder,
                            gfxTooltipHolder,
                            gfxTooltipKnobHolder,
                            gfxBubbleHolder,
                            gfxToastHolder,

                            gfxProgressHolder,
                            gfxLoaderHolder,
                            gfxLoaderPanelHolder,
                            gfxLoaderPopupHolder,

                            gfxDraggableHolder,

                            gfxScreenCfgHolder,
                            gfxDialogPanelInputCfgHolder,
                            gfxDialogPanelPlainCfgHolder,

                            gfxPanelCfgHolder,
                            gfxColumnedCfgHolder,
                            gfxPopupMenuCfgHolder,
                            gfxPopupPaneCfgHolder,
                            gfxMenuCfgHolder,
                            gfxMenuBarCfgHolder,
                            gfxViewportScrollCfgHolder,
                            gfxViewportTouchCfgHolder,

                            gfxTitleCfgHolder,
                            gfxLabelCfgHolder,
                            gfxLabelMiniCfgHolder,
                            gfxDividerCfgHolder,
                            gfxDocumentCfgHolder,
                            gfxBorderCfgHolder,
                            gfxBorderTitledCfgHolder,
                            gfxTabbedCfgHolder,
                            gfxButtonCfgHolder,
                            gfxLinkCfgHolder,
                            gfxToggleCfgHolder,
                            gfxChoiceCfgHolder,
                            gfxCheckboxCfgHolder,
                            gfxRadioCfgHolder,

                            gfxInputLineCfgHolder,
                            gfxInputAreaCfgHolder,
                            gfxDropdownCfgHolder,
                            gfxDropdownInputCfgHolder,
                            gfxListCfgHolder,
                            gfxSliderCfgHolder,
                            gfxAmountCfgHolder,
                            gfxProgressCfgHolder,
                            gfxLoaderPanelCfgHolder,
                            gfxLoaderPopupCfgHolder,
                            gfxAdviceCfgHolder,

                            gfxTooltipCfgHolder,
                            gfxTooltipKnobCfgHolder,
                            gfxBubbleCfgHolder,
                            gfxToastCfgHolder,

                            gfxDraggableCfgHolder
                    ));
                }
            }

            /*
             * Stage 5
             * load the xui sprites
             */

            {
                // finally load the extended user interface elements
                ResultListener c = loader.newDefaultLoad();
                // Stage 5 takes a default slot c from the outer loader and reads from the xui
                // folder, passing false just as the scaled gui lookup does.
                VfsFile xuiPath = ConfigReport.getApp().getUserResource("xui/", false);
                {
                    // Second nested loader, for the xui folder. XuiAssets is its done task and
                    // receives c plus every holder below.
                    AsyncLoader subLoader = AsyncLoader.create();

                    // individual fonts
                    AbstractFileHandle xuiDir;
                    final Holder fntDigiHolder;
                    final Holder fntToonHolder;
                    {
                        ProgressCallback cb = subLoader.newLoad(null);
                        xuiDir = (AbstractFileHandle) xuiPath;
                        // fnt_digi.fnt is built directly on its plain slot.
                        fntDigiHolder = TextLayout.buildLayout(cb, xuiDir.resolve("fnt_digi.fnt"));

                        cb = subLoader.newLoad(null);
                        // Unlike fnt_digi, fnt_toon's slot is wrapped in LoadCallback with 1
                        // before buildLayout reads the file.
                        fntToonHolder = TextLayout.buildLayout(new LoadCallback(cb, 1), xuiDir.resolve("fnt_toon.fnt"));
                    }

                    final Holder aniLoadHolder;
                    final Holder aniEmotHolder;
                    final Holder aniAidsHolder;
                    final Holder aniKeysHolder;
                    {
                        // Four animation images, one slot each, all through the defaults image
                        // loader.
                        ProgressCallback cb = subLoader.newLoad(null);
                        aniLoadHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("ani_load.png"));

                        cb = subLoader.newLoad(null);
                        aniEmotHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("ani_emot.png"));

                        cb = subLoader.newLoad(null);
                        aniAidsHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("ani_aids.png"));

                        cb = subLoader.newLoad(null);
                        aniKeysHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("ani_keys.png"));
                    }

                    final Holder gfxBackHolder;
                    final Holder gfxKnobHolder;
                    final Holder gfxKnobIconHolder;
                    final Holder gfxLinkHolder;
                    final Holder gfxPushHolder;
                    final Holder gfxTakeHolder;
                    final Holder gfxTuneHolder;
                    final Holder gfxByteHolder;
                    final Holder gfxKeybHolder;
                    final Holder gfxKeybPopupHolder;
                    final Holder gfxFileHolder;

                    final Holder gfxUserHolder;
                    final Holder gfxUserIconHolder;
                    final Holder gfxUserIconLargeHolder;
                    final Holder gfxIdolHolder;
                    final Holder gfxMailHolder;
                    final Holder gfxLangHolder;
                    final Holder gfxAidsHolder;
                    final Holder gfxHelpHolder;
                    final Holder gfxHintHolder;

                    final Holder gfxCommPackHolder;
                    final Holder gfxCommUserHolder;
                    final Holder gfxCommUserPopupHolder;
                    final Holder gfxCommChatHolder;
                    final Holder gfxCommChatTabbedHolder;
                    final Holder gfxCommMarkHolder;
                    final Holder gfxCommStatHolder;
                    final Holder gfxCommGameHolder;

                    final Holder gfxTimeHolder;
                    final Holder gfxInfoHolder;
                    final Holder gfxCashHolder;
                    final Holder gfxCashIconHolder;
                    final Holder gfxCoinHolder;
                    final Holder gfxPackHolder;
                    final Holder gfxPlayHolder;
                    final Holder gfxGameHolder;
                    final Holder gfxVoteHolder;
                    final Holder gfxDrawHolder;
                    {
                        // Every xui image uses loadAsyncWithDefaults on xuiDir with one slot per
                        // file; this stage loads no config files.
                        ProgressCallback cb = subLoader.newLoad(null);
                        gfxBackHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_back.png"));

                        cb = subLoader.newLoad(null);
                        gfxKnobHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_knob.png"));
                        cb = subLoader.newLoad(null);
                        gfxKnobIconHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_knob_icon.png"));

                        cb = subLoader.newLoad(null);
                        gfxLinkHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_link.png"));

                        cb = subLoader.newLoad(null);
                        gfxPushHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_push.png"));

                        cb = subLoader.newLoad(null);
                        gfxTakeHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_take.png"));

                        cb = subLoader.newLoad(null);
                        gfxTuneHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_tune.png"));

                        cb = subLoader.newLoad(null);
                        gfxByteHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_byte.png"));

                        cb = subLoader.newLoad(null);
                        gfxKeybHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_keyb.png"));
                        cb = subLoader.newLoad(null);
                        gfxKeybPopupHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_keyb_popup.png"));

                        cb = subLoader.newLoad(null);
                        gfxFileHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_file.png"));


                        cb = subLoader.newLoad(null);
                        gfxUserHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_user.png"));
                        cb = subLoader.newLoad(null);
                        gfxUserIconHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_user_icon.png"));
                        cb = subLoader.newLoad(null);
                        gfxUserIconLargeHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_user_icon_large.png"));
                        cb = subLoader.newLoad(null);
                        gfxIdolHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_idol.png"));

                        cb = subLoader.newLoad(null);
                        gfxMailHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_mail.png"));
                        cb = subLoader.newLoad(null);
                        gfxLangHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_lang.png"));

                        cb = subLoader.newLoad(null);
                        gfxAidsHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_aids.png"));
                        cb = subLoader.newLoad(null);
                        gfxHelpHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_help.png"));
                        cb = subLoader.newLoad(null);
                        gfxHintHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_hint.png"));


                        cb = subLoader.newLoad(null);
                        gfxCommPackHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_pack.png"));
                        cb = subLoader.newLoad(null);
                        gfxCommUserHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_user.png"));
                        cb = subLoader.newLoad(null);
                        gfxCommUserPopupHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_user_popup.png"));
                        cb = subLoader.newLoad(null);
                        gfxCommChatHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_chat.png"));
                        cb = subLoader.newLoad(null);
                        gfxCommChatTabbedHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_chat_tabbed.png"));
                        cb = subLoader.newLoad(null);
                        gfxCommMarkHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_mark.png"));
                        cb = subLoader.newLoad(null);
                        gfxCommStatHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_stat.png"));
                        cb = subLoader.newLoad(null);
                        gfxCommGameHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_comm_game.png"));

                        cb = subLoader.newLoad(null);
                        gfxTimeHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_time.png"));
                        cb = subLoader.newLoad(null);
                        gfxInfoHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_info.png"));
                        cb = subLoader.newLoad(null);
                        gfxCashHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_cash.png"));
                        cb = subLoader.newLoad(null);
                        gfxCashIconHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_cash_icon.png"));
                        cb = subLoader.newLoad(null);
                        gfxCoinHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_coin.png"));
                        cb = subLoader.newLoad(null);
                        gfxPackHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_pack.png"));
                        cb = subLoader.newLoad(null);
                        gfxPlayHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_play.png"));

                        cb = subLoader.newLoad(null);
                        gfxGameHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_game.png"));
                        cb = subLoader.newLoad(null);
                        gfxVoteHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_vote.png"));
                        cb = subLoader.newLoad(null);
                        gfxDrawHolder = ConfigReport.loadAsyncWithDefaults(cb, xuiDir.resolve("gfx_draw.png"));
                    }


                    // Argument order differs from load order here: fntToonHolder is loaded right
                    // after fntDigiHolder but passed after the four animation holders. As with
                    // ScreenLayout, every argument after c is a Holder, so the order must match
                    // XuiAssets's constructor by hand. The AssetLoadTask attached after this block
                    // is the outer loader's last step and collects the results of every stage
                    // above.
                    subLoader.setCallDone(new XuiAssets(
                            c,

                            fntDigiHolder,
                            aniLoadHolder, aniEmotHolder, aniAidsHolder, aniKeysHolder,
                            fntToonHolder,

                            gfxBackHolder,
                            gfxKnobHolder, gfxKnobIconHolder, gfxLinkHolder, gfxPushHolder, gfxTakeHolder,
                            gfxTuneHolder, gfxByteHolder, gfxKeybHolder, gfxKeybPopupHolder, gfxFileHolder,
                            gfxUserHolder, gfxUserIconHolder, gfxUserIconLargeHolder, gfxIdolHolder,
                            gfxMailHolder, gfxLangHolder, gfxAidsHolder, gfxHelpHolder, gfxHintHolder,
                            gfxCommPackHolder, gfxCommUserHolder, gfxCommUserPopupHolder,
                            gfxCommChatHolder, gfxCommChatTabbedHolder, gfxCommMarkHolder, gfxCommStatHolder, gfxCommGameHolder,
                            gfxTimeHolder, gfxInfoHolder, gfxCashHolder, gfxCashIconHolder, gfxCoinHolder,
                            gfxPackHolder, gfxPlayHolder, gfxGameHolder, gfxVoteHolder, gfxDrawHolder
                    ));

                }
            }

            /*
             * Stage 6
             * final assets loaded. the big combined event:
             */
            loader.setCallDone(new AssetLoadTask(this, themeSkin, languages, configHolder, versionFile, time));
        }
    }

    /**
     * Returns a fixed name for the state, independent of its fields.
     */
    @Override
    public String toString() {
        return "StateBoot";
    }
}
