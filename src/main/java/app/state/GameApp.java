/*
 * Holds the game's stack of screens, whose top entry is the current screen, and drives the app
 * through its life: construction, initialize, resume, repeated update calls, then shutdown.
 * initialize fills the shared about/report writer, picks a logging level, builds a
 * ComponentProvider around a NetworkManager and publishes it through GameRegistry, Services and
 * the platform instance, then creates any stacked screens and moves state from 0 to 1. resume sets
 * state 2, and pushScreen reads state to decide whether a new screen is created at once. Each
 * update call limits the frame rate, refreshes the logon every 18 hours, toggles the desktop mail
 * and game banners, and raises tournament "game ready" dialogs, using shownWarnings to warn once
 * per game. shutdown releases the shared statics that initialize and later code filled, and clears
 * them to null.
 */
package app.state;

import app.account.Account;
import app.account.Session;
import app.account.UserId;
import app.apis.ApiRegistry;
import audio.volume.VolumeController;
import app.avatar2.DaemonStarter;
import app.backend2.BaseProvider;
import app.boot.StateBoot;
import app.boot.StatePlay;
import connection.ConnectionClient;
import app.cache.TimedLruCache;
import app.calendar.TaskHolder;
import app.client.GameSettings;
import app.codec3.SerialCodec;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.collect.ObjectList;
import app.config.Clock;
import app.config.ConfigReport;
import app.config2.AppRegistry;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor3.MultiHandler;
import app.format.FormatBase;
import app.ids.Suid;
import app.info.AppUtils;
import app.lair.LairLinkHandler;
import app.mail.FolderSync;
import app.mail.MailService;
import music.MusicLoader;
import app.network.AppState;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.notify.ChatBanner;
import app.io.RequestWriter;
import app.ranking2.RankedPlayer;
import app.release.AppSettings;
import app.release.FormattedLabel;
import app.release.ReleaseInfoWriter;
import app.render.RenderHandle;
import app.resource.ResourceManager;
import app.editor2.Dispatcher;
import app.screens.ScreenLauncher;
import app.sysreq.SystemRequirement;
import app.system.LicenseType;
import app.system.Platform;
import app.system.Platform2;
import app.task.TaskRunner;
import app.team.Team;
import app.translate.ServiceInfo2;
import app.ui.state.MessageType;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import platform.Services;
import app.view4.PlayerSummary;
import app.view4.RoomRegistry;
import icons.IconSet;
import callbacks.CallbackDispatcher;
import app.render2.FrameRate;
import game.assets.Bank;
import game.assets.BankHolder;
import game.mission.DefaultCodecs;
import game.mission.DigestResolver;
import logging.LogLevel;
import markup.TextBuilder;
import security.keys.UserKey;

/**
 * Keeps the stack of screens of the game. The current
 * screen is the top-most one.
 */
public abstract class GameApp implements Clock, GameState {
	/**
	 * The source used when showing or hiding banners.
	 */
	public static final MultiHandler BANNER_SOURCE = new MultiHandler(2);

	/**
	 * Time when the logon session is due to refresh.
	 */
	public Long logonRefreshTime;

	/**
	 * The state of the game app: 0 = not initialized,
	 * 1 = PAUSED, 2 = RUNNING.
	 */
	public int state;

	/**
	 * The base states. Only the top-most state
	 * is the current one.
	 */
	public final ObjectList screenStack;

	/**
	 * The context of this game app.
	 */
	public final BaseState context;

	/**
	 * The codec used by this game app.
	 */
	public final SerialCodec platform;

	/**
	 * Only handed to the NetworkManager that initialize builds; no other code in this class reads
	 * it.
	 */
	public final DigestResolver resourceLoader;

	/**
	 * Tournament games for which a "game ready" warning has already been shown.
	 */
	public final TimedLruCache shownWarnings;

	/**
	 * Creates a new GameApp.
	 *
	 * @param appContext the base state for the game.
	 * @param resourceLoader the resolver handed to the network manager.
	 */
	public GameApp(BaseState appContext, DigestResolver resourceLoader) {
		// The local named platform is the serial codec, not platform info; it ends up in the
		// platform field, and initialize passes it to the NetworkManager.
		SerialCodec platform = DefaultCodecs.SERIAL;
		// State 0 means pushScreen only stacks screens without calling create(); initialize later
		// creates whatever is on the stack and moves to 1.
		this.state = 0;
		// Screens pushed before initialize collect here; initialize takes the first of them as its
		// start state.
		this.screenStack = new ObjectList(4, true);

		this.context = appContext;
		this.platform = platform;
		this.resourceLoader = resourceLoader;

		// entries expire after one hour
		this.shownWarnings = new TimedLruCache(4, 3600000L);
	}

	/**
	 * Initializes the game app with the current state.
	 */
	public final void initialize() {
		/* get preferred start state */
		BaseState2 startState = null;
		// The first pushed screen becomes the start state handed to the TaskRunner below. With an
		// empty stack, startState stays null and the runner receives null.
		final ObjectList screens = this.screenStack;
		// The stack is cleared right after this, so screens pushed before initialize are not
		// created by the loop at the end; only the start state reaches the runner.
		if (screens.size > 0) {
			// start with first as a default
			startState = (BaseState2) screens.get(0);
		}

		// remove all states from the stack...
		screens.clear();

		// Platform info may be null, and then UNKNOWN is used; the same null fallback appears in
		// update. Movable platforms always log at level I, whatever the IDE property or
		// error-trace setting is.
		ServiceInfo2 platformInfo = ConfigReport.getApp().getPlatformInfo();
		Platform platform = platformInfo != null ? platformInfo.platform : Platform.UNKNOWN;
		if (platform.type == Platform2.MOVABLE) {
			Diagnostics.initLogging(LogLevel.I);
		} else {
			// Only the presence of the system property is tested; any value, even an empty one,
			// counts as running from the IDE, and that wins over the config's errorTrace flag.
			final boolean runningFromIDE = System.getProperty("com.noblemaster.lib.prop.ide") != null;
			if (runningFromIDE)
				Diagnostics.initLogging(LogLevel.T);
			else if (ConfigReport.getApp().config.errorTrace)
				Diagnostics.initLogging(LogLevel.T_ERR);
			else
				Diagnostics.initLogging(LogLevel.D);
		}

		// Replaces the settings' default level with the registry instance before anything below
		// reads AppSettings.
		AppSettings.defaultLevel = AppRegistry.INSTANCE;

		/* the about page in report format */
		{
			final ReleaseInfoWriter writer = new ReleaseInfoWriter(AppRegistry.APPS.findEntry(ConfigReport.getApp().config.appId), AppRegistry.CONTACT);

			// Each platform row is an array of requirement lines plus the same second argument;
			// rows are shown in the order they are added.
			writer.categories.add(new SystemRequirement(new String[] { "Windows XP+", "min. 512MB Memory", "min. 150MB Storage", "min. 800x480px Display", "OpenGL 2.1+" }, 9));
			writer.categories.add(new SystemRequirement(new String[] { "Mac OS 10.5+", "min. 512MB Memory", "min. 150MB Storage", "min. 800x480px Display", "OpenGL 2.1+" }, 9));
			writer.categories.add(new SystemRequirement(new String[] { "Linux 32/64bit", "min. 512MB Memory", "min. 150MB Storage", "min. 800x480px Display", "OpenGL 2.1+" }, 9));
			writer.categories.add(new SystemRequirement(new String[] { "Android 5.0+" }, 9));
			writer.categories.add(new SystemRequirement(new String[] { "iOS 9.0+", "64bit or higher" }, 9));

			// Each FormattedLabel takes a label, a name, a link that may be null and a last value
			// that may be null. Label strings use the "Key[i18n]: default text" form that
			// GameBase.translate receives elsewhere in this class.
			writer.resources.add(new FormattedLabel("CreditsGeneticAlgorithm[i18n]: Genetic Algorithm", "Ben Carter", "http://ben-carter.example/", null));
			writer.resources.add(new FormattedLabel("CreditsELOCalculator[i18n]: ELO Calculator", "Sam Ortiz", null, "samo"));
			writer.resources.add(new FormattedLabel("CreditsChatSmileys[i18n]: Chat Smileys", "greensmilies.com", "http://www.greensmilies.com", null));
			writer.resources.add(new FormattedLabel("CreditsChessIcons[i18n]: Chess Icons", "Leo Morgan", "https://leo-morgan.example/", null));
			writer.resources.add(new FormattedLabel("CreditsLanguageIcon[i18n]: Language Icon", "Dana Price & Robin Hale", "http://www.languageicon.org/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscPortraits[i18n]: Misc. Portraits", "Adonthell by Casey Wren", "http://opengameart.org/content/adonthell-portraits", null));
			writer.resources.add(new FormattedLabel("CreditsFont[i18n]: Font Resource", "Erik Lund", "http://erik-lund.example", null));
			writer.resources.add(new FormattedLabel("CreditsMaps[i18n]: Map Resource", "Map Library", "http://www.map-library.com", null));
			writer.resources.add(new FormattedLabel("CreditsMiscEffect[i18n]: Misc. Effects", "Tidewave", "http://tidewave.example/", null));
			// Several entries share one label; each add makes its own row, so one label can list
			// many names in the order added.
			writer.resources.add(new FormattedLabel("CreditsMiscEffect[i18n]: Misc. Effects", "Ironclaw", "https://ironclaw.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscEffect[i18n]: Misc. Effects", "Stonejaw", "https://stonejaw.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Fugue Icons",  "http://fugue-icons.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "game-icons.net",  "http://game-icons.net/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Gnome Project",  "https://www.iconfinder.com/iconsets/gnome-desktop-icons-png", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "FatCow",  "http://www.fatcow.com/free-icons", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Nora Bright",  "http://nora-bright.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Aha-Soft Team",  "http://www.aha-soft.com/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Paomedia",  "https://www.iconfinder.com/paomedia", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "IconBeast",  "http://www.iconbeast.com/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Hugo Lindqvist",  "http://hugo-lindqvist.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Pixel Mixer",  "http://www.pixel-mixer.com/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Nora Bright",  "http://nora-bright.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Webdesigner Depot",  "http://www.webdesignerdepot.com", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Mai Tran Ngoc",  "http://mai-tran.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Oskar Nyberg",  "http://oskar-nyberg.example", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "PC.de",  "http://pc.de", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Turbomilk",  "http://turbomilk.com/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Webalys",  "http://www.webalys.com/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Ray Dalton",  "http://ray-dalton.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Tango Icons",  "http://tango-project.org", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Ivan Moss",  "http://ivan-moss.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Gary Fenn",  "https://gary-fenn.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Felix Brandt",  "http://felix-brandt.example", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Wikia.com",  "http://www.wikia.com/Licensing", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Iconka",  "http://iconka.com", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Paola Ricci",  "https://paola-ricci.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Marco Galli",  "http://marco-galli.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Remy Faure",  "https://remy-faure.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Bram Dekker",  "http://bram-dekker.example", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Oxygen Team",  "http://www.oxygen-icons.org/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "pixelsmith",  "https://pixelsmith.example/", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Good Ware",  "https://www.flaticon.com/authors/good-ware", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Flaticon",  "https://www.flaticon.com", null));
			writer.resources.add(new FormattedLabel("CreditsMiscIcons[i18n]: Misc. Icons",  "Wishforge Games",  "http://wishforge.games/", null));
			writer.resources.add(new FormattedLabel("CreditsSoundFX[i18n]: Sound FX", "Ivona (TTS)", "https://ivona.com", null));
			writer.resources.add(new FormattedLabel("CreditsSoundFX[i18n]: Sound FX", "TTSMP3.com", "https://ttsmp3.com/", null));
			writer.resources.add(new FormattedLabel("CreditsMusic[i18n]: Music", "Lone Orchestra", "https://lone-orchestra.example", null));

			// Tool rows use plain labels without the [i18n] key form, so they are not looked up
			// for translation the way the credit labels are.
			writer.tools.add(new FormattedLabel("Programming Language", "Java", "http://www.java.com", null));
			writer.tools.add(new FormattedLabel("Backend Library", "libGDX", "http://code.google.com/p/libgdx", "Ada Kline & team"));
			writer.tools.add(new FormattedLabel("Dev. Environment (IDE)", "IntelliJ IDEA", "https://www.jetbrains.com/idea/", null));
			writer.tools.add(new FormattedLabel("Dev. Environment (IDE)", "Eclipse", "http://www.eclipse.org", null));
			writer.tools.add(new FormattedLabel("Build Tool", "Apache Ant", "http://ant.apache.org", null));
			writer.tools.add(new FormattedLabel("Build Tool", "gradle", "https://gradle.org", null));
			writer.tools.add(new FormattedLabel("SSH Tool", "WinSCP", "https://winscp.net", null));
			writer.tools.add(new FormattedLabel("DB Tool", "SQuirreL SQL", "http://squirrel-sql.sourceforge.net", null));
			writer.tools.add(new FormattedLabel("Source Control", "Git", "http://git-scm.com/", null));
			writer.tools.add(new FormattedLabel("Text Editor", "Notepad++", "https://notepad-plus-plus.org/", null));
			writer.tools.add(new FormattedLabel("Repository", "Bitbucket", "https://bitbucket.org", null));
			writer.tools.add(new FormattedLabel("Repository", "GitHub", "https://github.com", null));
			writer.tools.add(new FormattedLabel("Repository Tool", "SourceTree", "https://www.sourcetreeapp.com", null));
			writer.tools.add(new FormattedLabel("Audio Editing", "Audacity", "http://audacity.sourceforge.net", null));
			writer.tools.add(new FormattedLabel("Desktop Runtime", "Java", "http://www.java.com", null));
			writer.tools.add(new FormattedLabel("Desktop OpenGL", "LWJGL", "http://www.lwjgl.org", null));
			writer.tools.add(new FormattedLabel("Desktop Installer", "install4j", "http://www.ej-technologies.com/products/install4j/overview.html", null));
			writer.tools.add(new FormattedLabel("Desktop Auto-Update", "Getdown", "https://github.com/threerings/getdown", null));
			writer.tools.add(new FormattedLabel("OpenGL ES Driver", "ANGLE", "https://github.com/google/angle", null));
			writer.tools.add(new FormattedLabel("Android Runtime", "Android", "http://www.android.com", null));
			writer.tools.add(new FormattedLabel("iOS Runtime", "RoboVM", "http://www.robovm.org/", "Trillian Mobile AB"));
			writer.tools.add(new FormattedLabel("Steam Wrapper", "Steamworks4J", "http://code-disaster.github.io/steamworks4j/", "Jonas Weber"));
			writer.tools.add(new FormattedLabel("Epic Wrapper", "eos4j", "https://github.com/Bearwaves/eos4j", "Owen Hart"));
			writer.tools.add(new FormattedLabel("Discord Wrapper", "discord-game-sdk4j", "https://github.com/JnCrMx/discord-game-sdk4j", "bytefox"));
			writer.tools.add(new FormattedLabel("Server", "Jetty", "http://www.eclipse.org/jetty/", null));
			writer.tools.add(new FormattedLabel("Database", "Apache Derby", "http://db.apache.org/derby", null));
			writer.tools.add(new FormattedLabel("Database Setup", "Liquibase", "http://www.liquibase.org", null));
			writer.tools.add(new FormattedLabel("JMS", "ActiveMQ", "http://activemq.apache.org", null));
			writer.tools.add(new FormattedLabel("DB Transactions", "Bitronix", "http://docs.codehaus.org/display/BTM/Home", null));
			writer.tools.add(new FormattedLabel("Caching", "EHCache", "http://www.ehcache.org/", null));
			writer.tools.add(new FormattedLabel("Networking API", "Apache Commons Net\u2122", "http://commons.apache.org/proper/commons-net", null));
			writer.tools.add(new FormattedLabel("Network IP Lookup", "GeoIP2", "https://github.com/maxmind/GeoIP2-java", null));
			writer.tools.add(new FormattedLabel("Purchasing API", "gdx-pay", "https://github.com/libgdx/gdx-pay", null));
			writer.tools.add(new FormattedLabel("Code Obfuscation", "Proguard", "https://github.com/Guardsquare/proguard", null));
			writer.tools.add(new FormattedLabel("ZIP Tool", "ZT ZIP", "https://github.com/zeroturnaround/zt-zip", null));
			writer.tools.add(new FormattedLabel("MP4 Video", "JCodec", "http://jcodec.org/", null));
			writer.tools.add(new FormattedLabel("PNG Compression", "pngout", "http://pngout.example/", null));
			writer.tools.add(new FormattedLabel("Logging", "SLF4J", "http://www.slf4j.org", null));
			writer.tools.add(new FormattedLabel("OS & HW Info", "OSHI", "https://github.com/oshi/oshi", null));
			writer.tools.add(new FormattedLabel("Noise Function", "Lars Holm", null, null));
			writer.tools.add(new FormattedLabel("Color Thief", "Tim Kessler", "https://tim-kessler.example/", null));
			writer.tools.add(new FormattedLabel("Testing", "JUnit", "http://junit.org/", null));
			writer.tools.add(new FormattedLabel("Translations", "MyMemory", "https://mymemory.translated.net", null));
			writer.tools.add(new FormattedLabel("Translations", "Google Translate", "https://translate.google.com/", null));
			writer.tools.add(new FormattedLabel("Translations", "Microsoft Translator", "https://www.bing.com/translator", null));
			writer.tools.add(new FormattedLabel("Translations", "Yandex.Translate", "http://translate.yandex.com", null));
			writer.tools.add(new FormattedLabel("Accounting", "GnuCash", "https://www.gnucash.org", null));
			writer.tools.add(new FormattedLabel("Email", "Thunderbird", "https://www.mozilla.org/en-US/thunderbird/", null));
			writer.tools.add(new FormattedLabel("Brain Supplement", "FreeMind", "http://freemind.sourceforge.net", null));

			writer.copyrights.add("libGDX is licensed under the Apache License, Version 2.0.");
			writer.copyrights.add("LWJGL is Copyright © 2002-2007 Lightweight Java Game Library Project. All rights reserved.");
			writer.copyrights.add("RoboVM is Copyright © 2012 Trillian AB.");
			writer.copyrights.add("Getdown is Copyright © 2004-2010 Three Rings Design, Inc.");
			// The footer is one fixed plain-text paragraph with no [i18n] key, so it is shown as
			// written in every language.
			writer.footer = "This application is copyrighted by Example Games LLC. If this is a free application, possibly containing in-app payments, we give you full world-wide permission to distribute the application in unmodified form, i.e. original binary (our consent is not required). Please note that our original binaries do not contain adware or malware of any kind. However, adware and malware are often added to illegal modified versions of our application. If this is a paid application and we have not agreed to distribute the application, then contact us if you are interested in distribution rights and we'll setup a contract. If this is a paid application or a modified version of our application and you distribute our application paid or for free without our consent, you automatically agree to pay us the full listing price of the application for each download generated. We will estimate download counts and submit an invoice if no download counts are provided or we believe they are wrong. Distribution means providing access to a binary of our application including modified versions thereof. Failure to comply or report will double the invoice. The above terms shall still apply even if they have been removed in a modified binary of this application. Not knowing these terms and conditions will still make the party distributing our application liable.";

			// copyright line with the year range from release to build
			final int startYear = writer.info.level;
			// The start year comes from the app entry's level field and the end year from the
			// build date of the running configuration.
			final int endYear = ConfigReport.getApp().config.build.getYear();
			// Equal years print once, otherwise "start-end"; with start 2 and end 5 the range
			// reads "2-5", and with 5 and 5 it reads "5".
			writer.copyright = "Copyright \u00a9 " + (startYear == endYear ? String.valueOf(startYear) : startYear + "-" + endYear) + " Example Games LLC";

			// The description document takes paragraphs and lists in call order; {BOLD} and {LINE}
			// are inline markup inside the translatable strings.
			final TextBuilder description = writer.document;
			description.appendText("AppDescRetroCommanderOutline01[i18n]: Retro Commander is a {BOLD}post-apocalyptic{/BOLD} real-time strategy wargame (RTS). Take command and fight it out in a world where a cataclysmic timeline has transpired on Mother Earth. Wage wars solo, against the AI, or take on your gaming comrades and friends in cross-platform multiplayer matches. Form teams and clans and fight co-op style with the AI and other players for ultimate victory.");
			description.appendText("AppDescRetroCommanderOutline02[i18n]: As opposed to other real-time strategy game, Retro Commander tries to focus on both, a fun {BOLD}single player{/BOLD} and a thrilling {BOLD}multiplayer{/BOLD} experience. The game strives to be easy to learn with a modern user interface. Single player comes with skirmish matches against the AI as well as a comic-based {BOLD}story campaign{/BOLD}. Multiplayer can be played cross-platform and includes a ranking and rating system.");
			// Items appear in array order, not key order, so Feature07 is listed before Feature06;
			// reordering the array changes what readers see.
			description.appendList(0, new String[] {
				"AppDescRetroCommanderFeature01[i18n]: {LINE}Post-Apocalyptic{/LINE}: Real-time strategy (RTS) played in a post-apocalyptic timeline on Mother Earth. The environment includes day-night cycles, rain, snow, wind and solar flare activity.",
				"AppDescRetroCommanderFeature02[i18n]: {LINE}Story Campaign{/LINE}: Deep campaign and story line of humanity after a cataclysmic event. Factions come with their own specialized {BOLD}technologies{/BOLD} such as stealth, robots, drones or shields.",
				"AppDescRetroCommanderFeature03[i18n]: {LINE}Single & Multiplayer{/LINE}: A challenging AI for both single and multiplayer matches with co-op play. Cross-platform multiplayer including {BOLD}LAN{/BOLD}/internet. ONLINE play comes with an award and rating system.",
				"AppDescRetroCommanderFeature04[i18n]: {LINE}Play Modes{/LINE}: In addition to regular skirmish matches, the game supports missions such as elimination, survival, {BOLD}capture the flag{/BOLD}, defense and {BOLD}battle royale{/BOLD}. Available in both single and multiplayer also are escort and rescue missions.",
				"AppDescRetroCommanderFeature05[i18n]: {LINE}Structures & Troops{/LINE}: Common troops for land, sea and air warfare is available to all factions. Specialized elements such as stealth, shields, {BOLD}EMP{/BOLD} weapons, nukes, {BOLD}portals{/BOLD}, orbital weapons, assimilator and other troops and structures provide for additional variety.",
				"AppDescRetroCommanderFeature07[i18n]: {LINE}Research{/LINE}: A {BOLD}tech tree{/BOLD} and research options enable to build specialized structures and troops. A {BOLD}Tech Snatcher{/BOLD} can be used to steal enemy technology.",
				"AppDescRetroCommanderFeature06[i18n]: {LINE}Modding{/LINE}: A map editor is included allowing for player-modded maps including player-modded campaigns. All elements including troops, structures, as well as graphics and sound effects, can be modded if desired."
			}, 0);
			// A paragraph between the feature list and the technology list; the builder keeps the
			// order of the append calls.
			description.appendText("AppDescRetroCommanderTechnology01[i18n]: Although some troops are shared, the game is trying not to be a generic RTS-games. There are {BOLD}faction-specific technologies{/BOLD} each with their strengths and weaknesses.");
			// One list entry per faction technology group, again shown in array order with the
			// same 0 arguments as the feature list.
			description.appendList(0, new String[] {
				"AppDescRetroCommanderTechGroup01[i18n]: {LINE}GRA Technology{/LINE}: gives access to {BOLD}stealth{/BOLD} and cloaking. Included are cloaked agents and {BOLD}spies{/BOLD} as well as bombers with EMP and nuclear weapons.",
				"AppDescRetroCommanderTechGroup02[i18n]: {LINE}ELC Technology{/LINE}: provides {BOLD}robots{/BOLD}, {BOLD}airships{/BOLD} and robo dogs. Available also are a mechanic and heavy airlift. Can build stationary EMP-field generators.",
				"AppDescRetroCommanderTechGroup03[i18n]: {LINE}IDB Technology{/LINE}: provides {BOLD}hovertanks{/BOLD}, {BOLD}drones{/BOLD} including EMP-field drones and drones equipped with napalm weapons. Can build fusion generators for power.",
				"AppDescRetroCommanderTechGroup04[i18n]: {LINE}Mayan Technology{/LINE}: consists of {BOLD}decoy{/BOLD} capabilities. Included are {BOLD}hologram{/BOLD} tanks, {BOLD}transformers{/BOLD}, dogs and dolphins. Can build {BOLD}portals{/BOLD}.",
				"AppDescRetroCommanderTechGroup05[i18n]: {LINE}Ancient Technology{/LINE}: provides {BOLD}shields{/BOLD}, EMP soldiers, assimilators and napalm tanks. Can build matter fabricators.",
				"AppDescRetroCommanderTechGroup06[i18n]: {LINE}Alien Technology{/LINE}: provides {BOLD}alien tech{/BOLD}, specialized in PSY and EMP. Builds mobile factories."
			}, 0);
			// The last two paragraphs follow the technology list in the main description, not in
			// the DLC document.
			description.appendText("AppDescRetroCommanderFreeVsPaid01[i18n]: {BOLD}Free vs Paid (DLC or in-game){/BOLD}: The free version includes unlimited access to over 12+ multiplayer scenarios and Chapter 01 of the single player campaign. Purchasing the DLC {BOLD}\"All Maps & Modding\"{/BOLD} grants full access to the game. It includes everything for single player including the story campaign, skirmishing against the AI, ONLINE multiplayer or LAN-play with friends and family.");
			description.appendText("AppDescRetroCommanderNoDRM01[i18n]: {BOLD}No DRM{/BOLD}: There is no DRM in the game. You {BOLD}don't need to connected to the internet{/BOLD} to play single player games or the campaign. You don't need to be logged in to play LAN games either. You don't need to login either for WAN games (locally hosted games over the internet), but you will have to work out your router settings and do the appropriate port-forwarding so your friends can connect from remote.");

			// A separate builder for the DLC text; it goes into dlcDocuments instead of the main
			// description, so the two documents can be rendered apart.
			final TextBuilder dlc = TextBuilder.create(4, null);
			dlc.appendText("AppDescRetroCommanderDLCOverview01[i18n]: This DLC unlocks {BOLD}all the maps{/BOLD} for Retro Commander. Maps are added and updated regularly, so instead of adding them to the DLC itself, they are downloaded from within the game. In particular, the DLC give access to the following.");
			// As in the main list, Feature07 comes before Feature06 here because entries follow
			// array order.
			dlc.appendList(0, new String[] {
				"AppDescRetroCommanderDLCFeature01[i18n]: All the maps with their scenarios (including player-modded maps).",
				"AppDescRetroCommanderDLCFeature02[i18n]: All the campaign missions including the official campaign.",
				"AppDescRetroCommanderDLCFeature03[i18n]: Includes current and upcoming maps that are not released yet.",
				"AppDescRetroCommanderDLCFeature04[i18n]: Can be used in single player or multiplayer games including LAN games.",
				"AppDescRetroCommanderDLCFeature05[i18n]: Allows uploading your map for others to play.",
				"AppDescRetroCommanderDLCFeature07[i18n]: No DRM: you can play offline (make sure you download the maps beforehand!).",
				"AppDescRetroCommanderDLCFeature06[i18n]: No login is required to download the maps from within the game (you need internet still).",
				"AppDescRetroCommanderDLCFeature08[i18n]: {LINE}WARNING{/LINE}: the DLC only works via Steam. If you want to play cross-platform, get the corresponding In-App purchase \"All Maps & Modding\" and it will work on other devices also."
			}, 0);
			// A closing paragraph after the list; it is added before the document is stored so it
			// belongs to this DLC entry.
			dlc.appendText("AppDescRetroCommanderDLCNotice01[i18n]: {LINE}IMPORTANT{/LINE}: if you already purchased \"All Maps & Modding\" within the game, you do NOT need to buy the DLC also. Both are the same. The game will prevent you from purchasing the DLC from within the game. It's not possible to do so on the DLC web page however. That said, there will a warning in-game if it finds you have it twice telling you to get a refund.");
			// Only the one DLC document built above is added in this method.
			writer.dlcDocuments.add(dlc);

			// Keywords use the same key-and-default form and are kept in the order added.
			writer.addKeyword("AppWordStrategy[i18n]: Strategy");
			writer.addKeyword("AppWordRTS[i18n]: RTS");
			writer.addKeyword("AppWordPvP[i18n]: PvP");
			writer.addKeyword("AppWordRealTime[i18n]: Real-Time");
			writer.addKeyword("AppWordCampaign[i18n]: Campaign");
			writer.addKeyword("AppWordWargame[i18n]: Wargame");
			writer.addKeyword("AppWordWarzone[i18n]: Warzone");
			writer.addKeyword("AppWordBaseBuilding[i18n]: Base Building");
			writer.addKeyword("AppWordResearch[i18n]: Research");
			writer.addKeyword("AppWordTechTree[i18n]: Tech Tree");
			writer.addKeyword("AppWordInfantry[i18n]: Infantry");
			writer.addKeyword("AppWordTank[i18n]: Tank");
			writer.addKeyword("AppWordHelicopter[i18n]: Helicopter");
			writer.addKeyword("AppWordBattleship[i18n]: Battleship");
			writer.addKeyword("AppWordAirship[i18n]: Airship");
			writer.addKeyword("AppWordSubmarine[i18n]: Submarine");
			writer.addKeyword("AppWordAircraft[i18n]: Aircraft");
			writer.addKeyword("AppWordCarrier[i18n]: Carrier");
			writer.addKeyword("AppWordNukes[i18n]: Nukes");
			writer.addKeyword("AppWordWar[i18n]: War");
			writer.addKeyword("AppWordBattle[i18n]: Battle");
			writer.addKeyword("AppWordCombat[i18n]: Combat");
			writer.addKeyword("AppWordMultiplayer[i18n]: Multiplayer");
			writer.addKeyword("AppWordDefense[i18n]: Defense");
			writer.addKeyword("AppWordTowerDefense[i18n]: Tower Defense");
			writer.addKeyword("AppWordCommand[i18n]: Command");
			writer.addKeyword("AppWordCoOpGames[i18n]: Co-Op Games");
			writer.addKeyword("AppWordStealth[i18n]: Stealth");
			writer.addKeyword("AppWordBallisticMissile[i18n]: Ballistic Missile");
			writer.addKeyword("AppWordOrbitalStrike[i18n]: Orbital Strike");
			writer.addKeyword("AppWordOrbitalLaser[i18n]: Orbital Laser");
			writer.addKeyword("AppWordModding[i18n]: Modding");
			writer.addKeyword("AppWordGame[i18n]: Game");
			writer.addKeyword("AppWordCommandAndConquest[i18n]: Command & Conquer");
			writer.addKeyword("AppWordCAndC[i18n]: C&C");
			writer.addKeyword("AppWordRedAlert[i18n]: Red Alert");
			writer.addKeyword("AppWordTiberium[i18n]: Tiberium");
			writer.addKeyword("AppWordRustedWarfare[i18n]: Rusted Warfare");
			writer.addKeyword("AppWordStarCraft[i18n]: StarCraft");
			writer.addKeyword("AppWordSupremeCommander[i18n]: Supreme Commander");
			writer.addKeyword("AppWordChronoCommander[i18n]: Chrono Commander");

			// Developer rows are kept in the order added; one name can appear under several
			// labels, each as its own row.
			writer.developers.add(new FormattedLabel("CreditsPublisher[i18n]: Publisher", "Example Games", "https://www.example-games.example", null));
			writer.developers.add(new FormattedLabel("CreditsDeveloper[i18n]: Developer", "Example Games", "https://www.example-games.example", null));
			writer.developers.add(new FormattedLabel("CreditsDesign[i18n]: Design", "Alex Sample", "https://www.example-games.example", "asample"));
			writer.developers.add(new FormattedLabel("CreditsProgram[i18n]: Program", "Alex Sample", "https://www.example-games.example", "asample"));
			writer.developers.add(new FormattedLabel("CreditsGraphics[i18n]: Graphics", "Nate Reeves", "http://nate-reeves.example/portfolio", null));
			writer.developers.add(new FormattedLabel("CreditsIllustration[i18n]: Illustration", "Nate Reeves", "http://nate-reeves.example/portfolio", null));
			writer.developers.add(new FormattedLabel("CreditsStory[i18n]: Story", "Alex Sample", "https://www.example-games.example", "asample"));
			writer.developers.add(new FormattedLabel("CreditsStory[i18n]: Story", "Nate Reeves", "http://nate-reeves.example/portfolio", null));
			writer.developers.add(new FormattedLabel("CreditsStory[i18n]: Story", "Chris Vale", null, "cvale"));
			writer.developers.add(new FormattedLabel("CreditsStory[i18n]: Story", "Mia Sample", "https://mia-sample.example", null));
			writer.developers.add(new FormattedLabel("CreditsMusic[i18n]: Music", "Pat Rivers", "https://pat-rivers.example", null));
			writer.developers.add(new FormattedLabel("CreditsSoundFX[i18n]: Sound FX", "Pat Rivers", "https://pat-rivers.example", null));
			writer.developers.add(new FormattedLabel("CreditsVoiceActing[i18n]: Voice Acting", "Alex Sample", "https://www.example-games.example", "asample"));
			writer.developers.add(new FormattedLabel("CreditsVoiceActing[i18n]: Voice Acting", "Kim Sample", null, null));
			writer.developers.add(new FormattedLabel("CreditsModding[i18n]: Modding", "Chris Vale", null, "cvale"));
			writer.developers.add(new FormattedLabel("CreditsAwardIcons[i18n]: Award Icons", "Chris Vale", null, "cvale"));
			writer.developers.add(new FormattedLabel("CreditsTesting[i18n]: Testing", "Chris Vale", null, "cvale"));
			writer.developers.add(new FormattedLabel("CreditsTesting[i18n]: Testing", "Mia Sample", "https://mia-sample.example", null));
			writer.developers.add(new FormattedLabel("CreditsTesting[i18n]: Testing", "Rene Wolters", null, null));
			writer.developers.add(new FormattedLabel("CreditsTesting[i18n]: Testing", "Ella Sample", null, null));
			writer.developers.add(new FormattedLabel("CreditsTesting[i18n]: Testing", "Tom Hensley", null, null));
			writer.developers.add(new FormattedLabel("CreditsTesting[i18n]: Testing", "Kim Sample", null, null));
			writer.developers.add(new FormattedLabel("CreditsTesting[i18n]: Testing", "Yumi Sample", null, null));

			// Publishing here, before the context exists, lets code that runs during context setup
			// read the about data.
			AppUtils.gameSettings = writer;
		}

		/* check app id */
		if (!ArrayUtils.equalsNullSafe(ConfigReport.getApp().config.appId, AppRegistry.RCO)) {
			// A mismatch between the configured app id and RCO is only logged at trace level;
			// initialization goes on unchanged.
			Diagnostics.logTraceArgs(AppRegistry.RCO, "App ID does not match with system config: {0} =/= {1}", ConfigReport.getApp().config.appId);
		}

		/* check that configuration allows providers */
		if (ConfigReport.getApp().config.marketMode == LicenseType.FULL && ConfigReport.getApp().input == null) {
			// Full market mode without an input provider is only logged; no setting is changed, so
			// the app starts with that configuration.
			Diagnostics.logDebug("Invalid Market Configuration: MarketMode.FULL without provider (needs to be 'FREE').");
		}

		/* initialize context */
		{
			final TaskHolder task;
			// A stage that the build names selects the product loader (all services on the stage's
			// host). Otherwise the network configuration task runs.
			if (ConfigReport.getApp().loader.stage != null) {
				// Chosen only when the loader names a stage.
				task = TaskHolder.forStage();
			} else {
				// Used whenever no stage is named.
				task = TaskHolder.fromRemotes();
			}

			// Cleared so that update schedules the first refresh 18 hours after it first sees a
			// logged-in session, not right away.
			this.logonRefreshTime = null;

			// The log line marks the start of context setup, so a failure after it points into
			// this block.
			Diagnostics.logTrace("SUI: Primary Initializing...");

			// A new provider is made on each initialize; shutdown releases the previous one and
			// clears GameRegistry.context.
			final ComponentProvider context = new ComponentProvider();
			// The NetworkManager gets the task chosen above, the codec from the constructor and
			// the resolver; update and handleLink later cast contextProvider back to
			// NetworkManager, so it must stay that type.
			context.contextProvider = new NetworkManager(task, this.platform, this.resourceLoader);
			// the network manager also under the name that the menu's items read it by
			context.provider = context.contextProvider;
			// The dispatcher is made with the argument 22 and stored as the config provider.
			context.configProvider = new Dispatcher(22);
			// the parts that the user menus reach: the session over the network manager
			final app.session.Session session = new app.session.Session();
			session.network = context.contextProvider;
			// The client components get the session and two null values.
			context.components = new app.client.ClientComponents(session, null, null);

			// populate context and instance
			GameRegistry.game = this;
			// These statics must be set before the NetworkManager initializes below, because that
			// call reads the provider back through GameRegistry.context; shutdown sets both to
			// null again.
			GameRegistry.context = context;
			// the running client's context, as the platform hands it to the screens (the map's alerts)
			app.platform.Platform.instance.context = context;
			// the shared services: the client's network services and its components, as its tasks and
			// panels reach them
			Services.registry = new GameRegistry() {
			};
			Services.registry.services = context.contextProvider;
			// The same provider is also published through app.core.Services, so three static paths
			// lead to one ComponentProvider.
			app.core.Services.provider = context;

			// init context
			((NetworkManager) GameRegistry.context.contextProvider).initialize(new TaskRunner(this, startState, 14));

			// Graphics start only after the context is fully published, so any code it calls finds
			// the registries set.
			GameBase.initGraphics();
		}

		/* initialize all base states */
		for (int i = 0; i < screens.size; i++) {
			((BaseState2) screens.get(i)).create();
		}
		// State 1 is PAUSED: screens pushed from now on are created at once, and resume moves the
		// app to RUNNING.
		this.state = 1;
	}

	/**
	 * Shuts down the game app and releases its resources.
	 */
	public final void shutdown() {
		/* shutdown resources */
		final Bank bank = BankHolder.defaultBank;
		// Without a default bank the whole block is skipped. With one, its assets are disposed
		// before release and the holder is cleared, so a second shutdown finds nothing to free.
		if (bank != null) {
			if (bank.assets != null) {
				bank.assets.dispose();
				bank.assets = null;
			}
			bank.release();
			BankHolder.defaultBank = null;
		}
		// Each style is removed from the app's tasks and then set to null, so a repeated shutdown
		// skips the ones already removed.
		if (FormatBase.warnStyle != null) {
			ConfigReport.getApp().removeTask(FormatBase.warnStyle);
			FormatBase.warnStyle = null;
		}
		if (FormatBase.okStyle != null) {
			ConfigReport.getApp().removeTask(FormatBase.okStyle);
			FormatBase.okStyle = null;
		}
		if (FormatBase.errorStyle != null) {
			ConfigReport.getApp().removeTask(FormatBase.errorStyle);
			FormatBase.errorStyle = null;
		}

		/* detach all providers */
		final BaseProvider[] all = ConfigReport.getApp().meshes;
		for (int i = 0; i < all.length; i++) {
			final BaseProvider provider = all[i];
			provider.loginCallback = null;
			provider.logoutCallback = null;
		}

		/* disable chat/ message banner */
		synchronized (ChatBanner.lock) {
			// The class lock is held while the banner is read, closed and cleared, so another
			// thread taking the same lock never sees a closed banner still installed.
			final ChatBanner banner = ChatBanner.instance;
			// Only a banner that exists gets closed; the banner's own monitor is taken inside the
			// class lock while its messages are cleared.
			if (banner != null) {
				synchronized (banner.monitor) {
					ChatBanner.instance.messages.clear();
					ChatBanner.instance.close();
				}
				ChatBanner.instance = null;
			}
		}
		/* disable apis */
		ApiRegistry.disableAll();
		/* disable context */
		final ComponentProvider context = GameRegistry.context;
		// Without a context, the release and the icon cache clear are both skipped;
		// GameRegistry.game is then left as it was.
		if (context != null) {
			// The provider is released before the statics are cleared, so release code can still
			// reach it through GameRegistry while running.
			context.release();
			GameRegistry.game = null;
			GameRegistry.context = null;
			// the views' factories keep the context that they were made in: a later start makes new ones
			icons.Icons.DEFAULT.cache.clear();
		}
		/* clean up instance */
		final MusicLoader music = GameRegistry.inputState;
		// The music loader is paused, not disposed, and then dropped from the registry.
		if (music != null) {
			music.pause();
			GameRegistry.inputState = null;
		}

		/* clear icon set */
		final IconSet iconSet = AbstractFontRenderer.iconSet;
		// Each non-null icon slot of the shared set, icon01 through icon44, is disposed and set to
		// null. The set itself is dropped afterwards, so the next initialize needs a new one.
		if (iconSet != null) {
			if (iconSet.icon01 != null) {
				iconSet.icon01.dispose();
				iconSet.icon01 = null;
			}
			if (iconSet.icon02 != null) {
				iconSet.icon02.dispose();
				iconSet.icon02 = null;
			}
			if (iconSet.icon03 != null) {
				iconSet.icon03.dispose();
				iconSet.icon03 = null;
			}
			if (iconSet.icon04 != null) {
				iconSet.icon04.dispose();
				iconSet.icon04 = null;
			}
			if (iconSet.icon05 != null) {
				iconSet.icon05.dispose();
				iconSet.icon05 = null;
			}
			if (iconSet.icon06 != null) {
				iconSet.icon06.dispose();
				iconSet.icon06 = null;
			}
			if (iconSet.icon07 != null) {
				iconSet.icon07.dispose();
				iconSet.icon07 = null;
			}
			if (iconSet.icon08 != null) {
				iconSet.icon08.dispose();
				iconSet.icon08 = null;
			}
			if (iconSet.icon09 != null) {
				iconSet.icon09.dispose();
				iconSet.icon09 = null;
			}
			if (iconSet.icon10 != null) {
				iconSet.icon10.dispose();
				iconSet.icon10 = null;
			}
			if (iconSet.icon11 != null) {
				iconSet.icon11.dispose();
				iconSet.icon11 = null;
			}
			if (iconSet.icon12 != null) {
				iconSet.icon12.dispose();
				iconSet.icon12 = null;
			}
			if (iconSet.icon13 != null) {
				iconSet.icon13.dispose();
				iconSet.icon13 = null;
			}
			if (iconSet.icon14 != null) {
				iconSet.icon14.dispose();
				iconSet.icon14 = null;
			}
			if (iconSet.icon15 != null) {
				iconSet.icon15.dispose();
				iconSet.icon15 = null;
			}
			if (iconSet.icon16 != null) {
				iconSet.icon16.dispose();
				iconSet.icon16 = null;
			}
			if (iconSet.icon17 != null) {
				iconSet.icon17.dispose();
				iconSet.icon17 = null;
			}
			if (iconSet.icon18 != null) {
				iconSet.icon18.dispose();
				iconSet.icon18 = null;
			}
			if (iconSet.icon19 != null) {
				iconSet.icon19.dispose();
				iconSet.icon19 = null;
			}
			if (iconSet.icon20 != null) {
				iconSet.icon20.dispose();
				iconSet.icon20 = null;
			}
			if (iconSet.icon21 != null) {
				iconSet.icon21.dispose();
				iconSet.icon21 = null;
			}
			if (iconSet.icon22 != null) {
				iconSet.icon22.dispose();
				iconSet.icon22 = null;
			}
			if (iconSet.icon23 != null) {
				iconSet.icon23.dispose();
				iconSet.icon23 = null;
			}
			if (iconSet.icon24 != null) {
				iconSet.icon24.dispose();
				iconSet.icon24 = null;
			}
			if (iconSet.icon25 != null) {
				iconSet.icon25.dispose();
				iconSet.icon25 = null;
			}
			if (iconSet.icon26 != null) {
				iconSet.icon26.dispose();
				iconSet.icon26 = null;
			}
			if (iconSet.icon27 != null) {
				iconSet.icon27.dispose();
				iconSet.icon27 = null;
			}
			if (iconSet.icon29 != null) {
				iconSet.icon29.dispose();
				iconSet.icon29 = null;
			}
			if (iconSet.icon28 != null) {
				iconSet.icon28.dispose();
				iconSet.icon28 = null;
			}
			if (iconSet.icon30 != null) {
				iconSet.icon30.dispose();
				iconSet.icon30 = null;
			}
			if (iconSet.icon31 != null) {
				iconSet.icon31.dispose();
				iconSet.icon31 = null;
			}
			if (iconSet.icon32 != null) {
				iconSet.icon32.dispose();
				iconSet.icon32 = null;
			}
			if (iconSet.icon33 != null) {
				iconSet.icon33.dispose();
				iconSet.icon33 = null;
			}
			if (iconSet.icon34 != null) {
				iconSet.icon34.dispose();
				iconSet.icon34 = null;
			}
			if (iconSet.icon35 != null) {
				iconSet.icon35.dispose();
				iconSet.icon35 = null;
			}
			if (iconSet.icon36 != null) {
				iconSet.icon36.dispose();
				iconSet.icon36 = null;
			}
			if (iconSet.icon37 != null) {
				iconSet.icon37.dispose();
				iconSet.icon37 = null;
			}
			if (iconSet.icon38 != null) {
				iconSet.icon38.dispose();
				iconSet.icon38 = null;
			}
			if (iconSet.icon39 != null) {
				iconSet.icon39.dispose();
				iconSet.icon39 = null;
			}
			if (iconSet.icon40 != null) {
				iconSet.icon40.dispose();
				iconSet.icon40 = null;
			}
			if (iconSet.icon41 != null) {
				iconSet.icon41.dispose();
				iconSet.icon41 = null;
			}
			if (iconSet.icon42 != null) {
				iconSet.icon42.dispose();
				iconSet.icon42 = null;
			}
			if (iconSet.icon43 != null) {
				iconSet.icon43.dispose();
				iconSet.icon43 = null;
			}
			if (iconSet.icon44 != null) {
				iconSet.icon44.dispose();
				iconSet.icon44 = null;
			}
			// Cleared only after its slots, so no disposed icon stays reachable through the set.
			AbstractFontRenderer.iconSet = null;
		}

		/* release all builders */
		final ObjectList builders = DisposableRegistry.items;
		// Every registered builder is disposed before the list is emptied; clearing first would
		// lose track of them.
		for (int i = 0; i < builders.size; i++) {
			((PageBuilder) builders.get(i)).dispose();
		}
		builders.clear();

		/* release all render handlers */
		final ObjectList renderHandles = StateHolderRegistry.items;
		// Only each handle's graphic is disposed and cleared; the handles themselves are then
		// removed from the list.
		for (int i = 0; i < renderHandles.size; i++) {
			final RenderHandle handle = (RenderHandle) renderHandles.get(i);
			if (handle.graphic != null) {
				handle.graphic.dispose();
				handle.graphic = null;
			}
		}
		renderHandles.clear();

		/* release all backend handlers */
		final ObjectList backends = BackendHandle.handles;
		// Backends are disposed one by one, then both the handle list and the backend cache are
		// emptied so neither points at a disposed backend.
		for (int i = 0; i < backends.size; i++) {
			((Backend) backends.get(i)).dispose();
		}
		backends.clear();
		BackendHandle.cache.clear();

		/* stop active task */
		ResourceManager app = ConfigReport.getApp();
		// The active task is removed last, after all other resources are released.
		if (app.activeTask != null) {
			app.removeTask(app.activeTask);
		}
	}

	public final boolean handleLink(String uriString) {
		// The whole link, not the part after the prefix, goes to the flow listener.
		if (uriString.startsWith("play://")) {
			BaseState2 screen = this.currentScreen();
			if (screen != null) {
				GameRegistry.context.start(new LoginFlowListener(this, uriString, 0));
				return true;
			}
		} else if (uriString.startsWith("game://")) {
			BaseState2 screen = this.currentScreen();
			if (screen != null) {
				GameRegistry.context.start(new LoginFlowListener(this, uriString, 1));
				return true;
			}
		} else if (uriString.startsWith("user://")) {
			try {
				final UserId user = new UserId(new Suid(uriString.substring(7)));
				PageFactory.openProfile(GameRegistry.context, new Account(user));
				return true;
			} catch (Exception e) {
				Diagnostics.logTraceException("Error parsing user ID.", e);
				// Returning true on a parse error tells the caller the link was handled, so it
				// does not fall back to another handler.
				return true;
			}
		} else if (uriString.startsWith("mail://")) {
			try {
				final UserId user = new UserId(new Suid(uriString.substring(7)));
				// The room is opened between the user logged in on the network manager's session
				// and the user named in the link.
				ScreenLauncher.openRoomFor(((NetworkManager) GameRegistry.context.contextProvider).session.getUser(), user);
				return true;
			} catch (Exception e) {
				Diagnostics.logTraceException("Error parsing user ID.", e);
				return true;
			}
		} else {
			// Only this branch and the two flow branches without a current screen return false.
			Diagnostics.logWarnMessage("Unknown link protocol: ".concat(uriString));
			return false;
		}
		// nothing done
		return false;
	}

	/**
	 * Pushes a screen to be the active screen. When running,
	 * the previously active screen is paused.
	 *
	 * @param screen the screen to be pushed onto the game screen stack.
	 */
	public final void pushScreen(BaseState2 screen) {
		// pushScreen adds the screen on top and sets its stack to this app. It calls create()
		// right away once the app is initialized (state 1 or 2). Before initialize (state 0) the
		// screen is only stacked.
		final ObjectList screens = this.screenStack;

		// pause old state...
		int top = screens.size;
		// Only when running (state 2) and the stack is not empty does the old top screen get its
		// update() call before the new one covers it.
		if (top >= 1 && this.state == 2) {
			((BaseState2) screens.get(top - 1)).update();
		}

		// push new state...
		screens.add(screen);
		// The back reference is set before create(), so create() can already reach this app
		// through the screen's stack field.
		screen.stack = this;

		// State 0 skips the switch entirely and leaves the screen uncreated.
		if (this.state != 0) {
			switch (this.state) {
			case 1: // PAUSED
				screen.create();
				break;

			case 2: // RUNNING
				screen.create();
				break;

			// Any other state value logs and returns. The message maps 1 to PAUSED, 2 to RUNNING
			// and anything else to "null", so state 3 logs "State not implemented: null".
			default:
				int current = this.state;
				Diagnostics.logDebug("State not implemented: ".concat(current != 1 ? current != 2 ? "null" : "RUNNING" : "PAUSED"));
				return;
			}
		}
	}

	/**
	 * The top-most screen is the state shown now.
	 */
	@Override
	public final BaseState2 currentBorder() {
		// Returns the same top screen as currentScreen, or null when the stack is empty.
		return this.currentScreen();
	}

	/**
	 * Switches to the given state: it is pushed on top, and the states below are dropped once its
	 * fade is done.
	 */
	public final void switchTo(BaseState2 state) {
		// Here it only pushes; this call removes nothing from the stack.
		this.pushScreen(state);
	}

	/**
	 * A new state is pushed, so the states below stay until they are removed.
	 */
	@Override
	public final void setState(BaseState2 state) {
		// Same effect as pushScreen; earlier screens stay on the stack.
		this.pushScreen(state);
	}

	/**
	 * The label of a login flow or a dialog is the link it was opened for.
	 */
	@Override
	public final void showLabel(String label) {
		// The boolean result of handleLink is dropped, so an unknown prefix only leaves a warning
		// in the log.
		this.handleLink(label);
	}

	/**
	 * The inventory is the cashier of the client that the context's clock provider holds; null
	 * before the context is set up or while it holds no client.
	 */
	@Override
	public final app.inventory.Inventory inventory() {
		// A null context or a clock provider of another type, including null, gives null;
		// instanceof also covers the null provider.
		final ComponentProvider ctx = GameRegistry.context;
		if (ctx != null && ctx.clockProvider instanceof app.client.ClientWrapper) {
			return ((app.client.ClientWrapper) ctx.clockProvider).cashier;
		}
		return null;
	}

	/**
	 * Unmutes the volume controller if it is muted and applies the change to all outputs. Any
	 * exception there is logged, and the app is still marked RUNNING, so a failed unmute never
	 * blocks the resume.
	 */
	public final void resume() {
		try {
			final VolumeController volume = ConfigReport.getApp().volumeController;
			if (volume.muted) {
				volume.muted = false;
				volume.applyToAll();
			}
		} catch (Exception e) {
			Diagnostics.logSevere("Error Unmuting", e);
		}

		// State 2 is RUNNING; from now on pushScreen calls update() on the old top screen before
		// pushing.
		this.state = 2;
	}

	/**
	 * Returns the top of the stack, or null when it is empty; handleLink, update and currentBorder
	 * all rely on this null.
	 */
	public final BaseState2 currentScreen() {
		final ObjectList screens = this.screenStack;

		int top = screens.size;
		if (top >= 1) {
			return (BaseState2) screens.get(top - 1);
		} else {
			return null;
		}
	}

	/**
	 * Runs once per frame. It calls onExit on the top screen, then returns early if there is no
	 * context; otherwise it limits the frame rate, refreshes the logon when due, updates the
	 * desktop mail and game banners, and may show one tournament "game ready" dialog.
	 */
	public final void update() {
		final ObjectList screens = this.screenStack;

		// update the top-most state...
		int top = screens.size;
		// The top screen's onExit runs on every call, even before the context exists or after
		// shutdown.
		if (top >= 1) {
			((BaseState2) screens.get(top - 1)).onExit();
		}

		final ComponentProvider ctx = GameRegistry.context;
		// Before initialize or after shutdown the method stops here, so none of the steps below
		// run without a context.
		if (ctx == null) {
			return;
		}

		/* --- limiting FPS --------------------------- */

		final GameSettings settings = (GameSettings) ctx.settingsProvider;
		// No settings means no frame limiting.
		if (settings != null) {
			// the browser does its own frame limiting
			ServiceInfo2 platformInfo = ConfigReport.getApp().getPlatformInfo();
			// Frame limiting is skipped on the browser platform.
			if ((platformInfo != null ? platformInfo.platform : Platform.UNKNOWN).type != Platform2.BROWSER) {
				final FrameRate fps = settings.targetedFps;
				// A period of zero or less turns limiting off, and then the timestamp is not
				// updated either.
				if (fps.period > 0) {
					final long now  = ConfigReport.getApp().currentTime();
					final long diff = now - fps.timestamp;
					// A diff of zero or less, or one already past the period, means no sleep.
					if (diff > 0L && diff < fps.period) {
						// The remaining time is divided by 1000 before sleeping; with period 20000
						// and diff 5000 it sleeps 15, while a remainder under 1000 rounds down to
						// 0 and is skipped.
						final long sleep = (fps.period - diff) / 1000L;
						if (sleep > 0L) {
							ConfigReport.getApp().sleep(sleep);
						}
					}
					// The timestamp is taken after any sleep, so the next frame measures from the
					// end of this one.
					fps.timestamp = ConfigReport.getApp().currentTime();
				}
			}
		}

		/* --- refresh session logons --- */

		final NetworkManager cp = (NetworkManager) ctx.contextProvider;
		// A session that is missing or logged out falls to the else branch, which clears the
		// schedule.
		final BaseNetworkService session = cp.session;
		if (session != null && session.isLoggedIn()) {
			// Refreshes only after the scheduled time has passed on getTime's clock; the scheduled
			// time is set from the same clock below.
			if (this.logonRefreshTime != null && this.logonRefreshTime < ConfigReport.getApp().getTime()) {
				// Without an identity nothing is sent and a warning is logged, but the schedule is
				// still reset below.
				final UserKey logon = session.getIdentity();
				if (logon != null) {
					final ConnectionClient handler = session.connection;
					// The dispatcher built here gets any error thrown while the request is written
					// or sent, so failures reach the session's callback instead of stopping the
					// frame.
					final CallbackDispatcher callback = new CallbackDispatcher(session, 13);
					try {
						final RequestWriter writer = handler.newWriter();
						// The request is written as one byte, then the encoded session, then the
						// user key; the receiver reads them in that order, so the order must not
						// change.
						writer.writeByte((byte) 30);
						Session.CODEC.write(writer, Session.create());
						UserKey.cache.write(writer, logon);
						final long now = ConfigReport.getApp().currentTime();
						// The handler, callback and send time go with the request.
						writer.send(new DaemonStarter(now, handler, callback));
					} catch (Exception e) {
						callback.onError(e);
					}
				} else {
					Diagnostics.logWarnMessage("User: cannot refresh logon, because we are not logged in!");
				}
				// Cleared whether or not the request went out, so the next block schedules the
				// next try a full 18 hours later and a failed refresh is not retried sooner.
				this.logonRefreshTime = null;
			}
			// Also reached on the first logged-in frame, which sets now plus 64800000 ms without
			// sending a refresh.
			if (this.logonRefreshTime == null) {
				// refresh the session again in 18 hours
				this.logonRefreshTime = ConfigReport.getApp().getTime() + 64800000L;
			}
		} else {
			// Logging out drops the schedule, so a new login starts a fresh 18-hour wait.
			this.logonRefreshTime = null;
		}

		/* --- CHECK FOR ANY MESSAGES IN MAIL / ROOMS / GAMES ---------------------------------- */
		ServiceInfo2 _platform = ConfigReport.getApp().getPlatformInfo();
		// Banners are only managed on desktop; other platforms leave them as they are.
		final Platform2 target = (_platform != null ? _platform.platform : Platform.UNKNOWN).type;
		final Platform2 desktop = Platform2.DESKTOP;
		final MultiHandler source = BANNER_SOURCE;
		// On the boot and play screens the mail icon is always removed, whatever the inbox holds.
		if (target == desktop) {
			BaseState2 screen = this.currentScreen();
			if (screen instanceof StateBoot || screen instanceof StatePlay) {
				ChatBanner.instance().removeMessage(source, ChatBanner.mailIcon);
			} else {
				final MailService mail = cp.keyStore;
				if (mail != null) {
					// check if there are any new messages in the inbox?
					final FolderSync inbox = mail.getFolderSync(mail.getInbox());
					// A sync is requested when due, but the size read next comes from data already
					// held, so the icon can follow the inbox a frame or more late.
					inbox.requestSyncIfDue(true);
					// Any non-zero total shows the mail icon; zero, or no mail service, removes
					// it.
					if (inbox.getTotalSize() > 0L) {
						ChatBanner.instance().addMessage(source, ChatBanner.mailIcon);
					} else {
						ChatBanner.instance().removeMessage(source, ChatBanner.mailIcon);
					}
				} else {
					ChatBanner.instance().removeMessage(source, ChatBanner.mailIcon);
				}
			}
		}
		_platform = ConfigReport.getApp().getPlatformInfo();
		// Same desktop and screen rule as for mail, here for the game icon.
		if ((_platform != null ? _platform.platform : Platform.UNKNOWN).type == desktop) {
			BaseState2 screen = this.currentScreen();
			if (screen instanceof StateBoot || screen instanceof StatePlay) {
				ChatBanner.instance().removeMessage(source, ChatBanner.gameIcon);
			} else {
				final LairLinkHandler lair = cp.telemetry;
				if (lair != null) {
					// The game icon shows only when the room polled at BG_DEEP reports at least
					// one joined entry; no room, or a count of 0, removes it.
					final RoomRegistry room = lair.poll(AppState.BG_DEEP);
					if (room != null && room.computeSummary().joinedCount > 0) {
						ChatBanner.instance().addMessage(source, ChatBanner.gameIcon);
					} else {
						ChatBanner.instance().removeMessage(source, ChatBanner.gameIcon);
					}
				} else {
					ChatBanner.instance().removeMessage(source, ChatBanner.gameIcon);
				}
			}
		}

		/* --- Check if we should show any game ready dialogs for tournaments --- */

		if (!(this.currentScreen() instanceof StateBoot)) {
			// This block runs on every screen except StateBoot, including StatePlay, and on every
			// platform.
			final LairLinkHandler lair = cp.telemetry;
			if (lair != null) {
				final RoomRegistry room = lair.poll(AppState.BG_DEEP);
				if (room != null) {
					// The summary holds the current ranked entry, the next play and the game
					// state; all three are needed to raise a dialog.
					PlayerSummary summary = room.computeSummary();
					RankedPlayer pairing = summary.currentEntry;
					Play next = summary.bestPlayer;
					Game play = summary.stepState;

					// With any of the three missing, only a non-null next play leads to the BG
					// poll below.
					if (play != null && next != null && pairing != null) {
						// No warning for the game whose map is shown now; equalsNullSafe also
						// treats two null keys as equal.
						GameKey mapId = GameRegistry.currentMapData();
						GameKey playKey = play.gameKey;
						// only warn for games that are not currently shown
						if (!ArrayUtils.equalsNullSafe(playKey, mapId)) {
							// The key is stored before the dialog opens, so each game warns only
							// once for as long as the cache keeps its key, even if the player
							// picks "Later".
							final TimedLruCache warnings = this.shownWarnings;
							if (!warnings.containsKey(playKey)) {
								warnings.put(playKey, Boolean.TRUE);

								// The link is built from the pairing key, the next play's key and
								// the game key, and passed to a flow listener in mode 2.
								final String uri = GameKey.toUri(pairing.key, next.playKey, playKey);
								final MessageType type = MessageType.WARNING;
								// Both title and label are translated; the label comes from the
								// next play for the user on the network manager's session.
								final String title = GameBase.translate("TournamentGameReady[i18n]: Game Ready");
								final String label = GameBase.translate(next.labelFor(cp.session.getUser()));
								// The dialog returns no result directly: "Go to Game" and "Later"
								// are its buttons in that order, and the listener receives the
								// choice.
								AbstractFontRenderer.showDialogNoResult(type, title,
										GameBase.formatTranslated("TournamentGameReadyETC[i18n]: The next game in your {0} tournament \"{1}\" has become ready.", Team.FAST_LABEL, label),
										new LoginFlowListener(this, uri, 2),
										new CharSequence[] { GameBase.translate("GoToGame[i18n]: Go to Game"), GameBase.translate("Later[i18n]: Later") });
							}
						}
					} else if (next != null) {
						// Polls again with BG instead of BG_DEEP when the next play exists but the
						// game state or the pairing is missing.
						lair.poll(AppState.BG);
					}
				}
			}
		}
	}
}
