/*
 * Static helpers for the Android build of a tile-based strategy game, plus instance hooks that
 * subclasses fill in. drawBoard paints a minimap from the world grid and its piece groups.
 * createConfig reads the package, its signature and its installer at start-up and picks a market.
 * getDeviceId, getUniqueId and detectEmulator identify the device, and processBatchUpdate steps
 * through a list of pack files through a load callback. buildHelpDocument assembles the translated
 * game manual. uniqueIdCache is filled once per process, gameSettings is read when the manual is
 * built, and addPlayer works only on a subclass that overrides createPipeline and createPlan.
 */
package app.info;

import app.codec.ShroudMode;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.combat.PositionSpec;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.editor.GestureType;
import app.editor4.I18nHandler;
import app.gameui.Label;
import app.color.ColorUtils;
import app.backend2.AndroidLogger;
import app.system.BuildInfo;
import app.system.LicenseType;
import app.system.Market;
import app.system.Platform;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.arena.Turf;
import app.model5.Piece;
import app.version.SemanticVersion;
import app.ui13.GameBase;
import app.ui.state.MessageType;
import app.vfs.LocationType;
import app.vfs.VfsFile;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import app.release.ReleaseInfoWriter;
import app.version.ReleaseInfo;
import app.crash.Diagnostics;
import app.config.ConfigReport;
import app.math.MathUtil;
import app.math2.SeededRandom;
import app.format.ScaledFormat;
import app.gui.column.Strings;
import app.error.FatalError;
import app.locale.Country;
import app.locale.Language;
import app.android.AppMarketConfig;
import app.graphics.BatchApi;
import app.asset.Loader;
import app.bundles.ui.BundleLoadCallback;
import app.time.DateTime;
import app.account.UserId;
import app.ids.IntCode;
import pulse.Pulse;
import app.pulse.Ticket;
import app.view5.ScreenController;
import app.config2.AppRegistry;
import alter.InitAlter;
import alter.JoinAlter;
import actor.Actor;
import actor.ActorFilter;
import ai2.JoinCommands;
import game.mission.World;
import game2.PlayerInfo;
import game2.PlayerSlot;
import locale.AppLocale;
import logging.LogLevel;
import logging.Logger;
import markup.TextBuilder;
import notification.SystemPropertiesLoader;
import packs.PackEntry;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

/**
 * Abstract only so that the three instance methods at the end can be overridden; every other
 * method is static and is called through the class name. The two instance fields are created fresh
 * for each instance, while the static fields are shared by every caller in the process. Code in
 * this class only writes uniqueIdCache; the other static fields are read here but never assigned.
 */
public abstract class AppUtils {

    /**
     * When non-null, getAppName returns this value instead of the configured product name. Null,
     * the default, means no override. It is read on each call rather than cached, so changing it
     * affects the next getAppName call immediately.
     */
    public static String overrideAppName;
    /**
     * Holds the per-install id once getUniqueId has loaded or created it, so later calls skip the
     * preferences read. It stays set for the life of the process. Clearing it back to null makes
     * the next getUniqueId call read the stored value again rather than make a new one, because a
     * new id is always saved at the moment it is created.
     */
    public static String uniqueIdCache;
    /**
     * Copied into a local once per buildHelpDocument call and passed both to the base manual
     * builder and to the closing further-information section, so both parts of one manual see the
     * same object even if this field changes during the build. A null value is passed on to both
     * calls unchanged.
     */
    public static ReleaseInfoWriter gameSettings;
    /**
     * The top-level domain of the maker's sites, set at start-up.
     */
    public static String domainSuffix;
    /**
     * The release that the manuals describe: the latest of the released variants, set at start-up.
     */
    public static ReleaseInfo releaseInfo;
    /**
     * The running app's utilities, set at start-up: its settings and network hold the proxies
     * that the app is configured with.
     */
    public static AppUtils current;
    /** The app's own settings: proxyAddress is the proxy that the proxy dialog offers first. */
    public final ProxyConfig settings = new ProxyConfig();
    /** The app's network: a proxy whose URL equals insecureProxy makes connections insecure. */
    public final ProxyConfig network = new ProxyConfig();

    /**
     * Paints the whole grid scaled into a winWidth by winHeight area, one filled rectangle per
     * cell, then draws pieces on top. actorFilter, when non-null, drives shroud, vision and
     * marking for cells and the acceptance of pieces. When it is null, no cell is shrouded or
     * darkened and every piece that passes the hidden and lock checks is drawn, whatever the
     * observer. observer is used only for ownership visibility of validated pieces. smallView
     * skips the alpha change and makes piece marks one pixel larger. A null world draws nothing.
     */
    public static void drawBoard(World world, Actor observer, ActorFilter actorFilter, BatchApi batch, int winWidth, int winHeight, boolean smallView) {
        if (world != null) {

            MapGrid grid = world.grid;
            int activeWidth = grid.width;
            int activeHeight = grid.height;
            // Shrouded cells are blacked out only under the FOG_FULL route policy. Under any other
            // policy, cells outside vision still show their terrain, only greyed and darkened by
            // the filter checks further down.
            boolean showShroudTiles = world.state.route.policy == ShroudMode.FOG_FULL;
            // Cell sizes are floats, so a 100-cell-wide grid in a 250-pixel window gives 2.5
            // pixels per cell instead of the 2 that integer division would give. These sizes set
            // only the rectangle extents; each cell's origin is recomputed from its index below.
            float tileWidth = winWidth / (float) activeWidth;
            float tileHeight = winHeight / (float) activeHeight;

            if (!smallView) {
                // Applied only for the full-size view. It is undone by popColor after the tile
                // loop under the same !smallView test, so the two calls stay paired. Changing the
                // condition on one without the other would leave them unbalanced.
                batch.setAlpha(0.90f);
            }

            for (int tileY = 0; tileY < activeHeight; tileY++) {
                // The row origin is computed as tileY * winHeight / height rather than tileY *
                // tileHeight; both give the same value up to float rounding. For tileY 3,
                // winHeight 150 and a 100-row grid this is 450 / 100 = 4.5, so origins keep their
                // fractional part.
                float posY = tileY * (float) winHeight / activeHeight;
                for (int tileX = 0; tileX < activeWidth; tileX++) {
                    // Column origin on the same scheme as posY: with 200 pixels across 100
                    // columns, tileX 7 starts at 1400 / 100 = 14.
                    float posX = tileX * (float) winWidth / activeWidth;
                    // Called only with coordinates inside the grid here, and the result is
                    // dereferenced without a null check, so the grid must return a cell for every
                    // index inside width by height.
                    SpawnEntry terrain = grid.getCell(tileX, tileY);
                    int tint;
                    // Active cells ignore the turf, the fog policy and the filter entirely: their
                    // tint depends only on whether they border an inactive cell.
                    if (terrain.active) {
                        // lighter tint where a neighbouring cell is not active
                        SpawnEntry north = grid.getCell(tileX, tileY - 1);
                        // Edge cells ask for coordinates one step outside the grid (-1, width or
                        // height). Because all four neighbours are null-checked, a null result
                        // counts as neither active nor inactive, so a grid edge on its own does
                        // not produce the border tint.
                        SpawnEntry east = grid.getCell(tileX + 1, tileY);
                        SpawnEntry south = grid.getCell(tileX, tileY + 1);
                        SpawnEntry west = grid.getCell(tileX - 1, tileY);

                        // One inactive neighbour is enough for the border tint. Only the four side
                        // neighbours are tested, so a cell that touches inactive cells only at its
                        // corners gets the interior tint.
                        if ((north != null && !north.active) ||
                            (east != null && !east.active) ||
                            (south != null && !south.active) ||
                            (west != null && !west.active)) {
                            tint = 0xFF871F00;
                        } else {
                            // Interior tint, used when none of the existing side neighbours is
                            // inactive.
                            tint = 0xFF561400;
                        }
                    } else {
                        // Tested before the turf tint is read. With FOG_FULL and a filter that
                        // reports the cell as not visible, the cell gets the fixed shroud tint and
                        // none of the marking or darkening steps below run. Without a filter no
                        // cell is ever shrouded, even under FOG_FULL.
                        if (showShroudTiles && actorFilter != null && !actorFilter.isVisibleAt(tileX, tileY)) {
                            // do not reveal shrouded tiles
                            tint = 0xFF000000;
                        } else {
                            // Starting tint for an inactive cell that is not shrouded. The steps
                            // below adjust it in a fixed order: lightening for marked turf, then
                            // greying for cells outside vision, then darkening for unmarked cells.
                            // Reordering them changes the result, because each step starts from
                            // the previous step's output.
                            tint = terrain.turf.tint;
                            // marked terrain is lightened
                            Turf turf = terrain.turf;
                            // Lightening applies only to turf flagged restrictedA, and its
                            // strength comes from the cell's own typeId, not from the turf, so
                            // cells sharing one turf can be lightened by different amounts.
                            if (turf.restrictedA) {
                                // Worked through: markIndex = typeId + 1, the test -markIndex < 2
                                // holds for typeId -2 and above, and visibilityFactor reduces to
                                // typeId + 3. typeId -2 gives factor 1, blank 0.2 and a mix of
                                // 0.1; typeId 0 gives 3, 0.6 and 0.3; typeId 7 gives 10, 2.0 and
                                // exactly 1.0. typeId -3 or lower skips the lightening.
                                int markIndex = terrain.typeId + 1;
                                if (-markIndex < 2) {
                                    int visibilityFactor = (2 - -markIndex);
                                    float blank = visibilityFactor * 0.20f;
                                    int fogBase = 2;
                                    // The mix amount is blank / fogBase, which works out to 0.1
                                    // for each step of typeId, and the turf tint is mixed toward
                                    // the fixed light colour by that amount.
                                    tint = ColorUtils.interpolate(blank / fogBase, tint, 0xFFffffff);
                                }
                            }
                            // Cells outside vision are first reduced to grey and then darkened
                            // with a 0.30 mix. This runs after the mark lightening, so a lightened
                            // cell is still dimmed when it is out of sight.
                            if (actorFilter != null && !actorFilter.isVisibleAt(tileX, tileY)) {
                                // not visible: grayscale and darken
                                tint = ColorUtils.interpolate(0.30f, ColorUtils.toGrayscale(tint), 0xFF000000);
                            }
                            // Separate from the vision test above: a cell that is both outside
                            // vision and unmarked gets both darkening steps, the second one
                            // applied to the already greyed tint, so it ends up darker than either
                            // case alone.
                            if (actorFilter != null && !actorFilter.isMarked(tileX, tileY)) {
                                // not marked: darken
                                tint = ColorUtils.interpolate(0.30f, tint, 0xFF000000);
                            }
                        }
                    }
                    // One rectangle per cell using the shared float cell size, drawn row by row
                    // from the top-left corner; every path above sets tint before this line.
                    batch.fillRect(posX, posY, tileWidth, tileHeight, tint);
                }
            }

            // Closes the alpha set before the tile loop. Pieces are drawn after this point, so
            // their colours are not affected by that alpha.
            if (!smallView) {
                batch.popColor();
            }

            // note: iterate groups and their members in reverse order
            for (int groupIdx = world.getGroupCount() - 1; groupIdx >= 0; groupIdx--) {
                // Groups and their members are both walked from last to first, so members with
                // lower indices are painted later and end up on top wherever marks overlap.
                ObjectList<Piece> actives = world.getGroup(groupIdx).members;
                for (int activeIdx = actives.size - 1; activeIdx >= 0; activeIdx--) {
                    // Direct array access, bounded by size rather than by the array's length, so
                    // slots past size are never read.
                    Piece active = actives.items[activeIdx];
                    // Hidden pieces are skipped only when stats.amount is at least 1. A hidden
                    // piece with amount 0 falls through to the remaining tests; with a null filter
                    // it is drawn, and with a filter it still has to be accepted.
                    if (active.hidden && active.stats.amount >= 1) {
                        continue;
                    } else {
                        PositionSpec bounds = active.spec;
                        // Only pieces whose spec has a lock and neither a tag nor a link are
                        // drawn. Any one of these failing skips the piece before the filter is
                        // consulted.
                        if (!bounds.hasLock || bounds.tag != null || bounds.link != null) {
                            continue;
                        }
                        // With a null filter, every piece that got this far is drawn. With a
                        // filter, the piece must be accepted by it, must not be a non-hidden piece
                        // moving under an enabled mover, and, when it has a validator, its
                        // ownership must be visible to observer.
                        if (actorFilter == null ||
                            (actorFilter.accepts(active, false) &&
                                !(active.moving && active.mover.isEnabled() && !active.hidden) &&
                                !(active.hasValidator && !active.ownership.isVisibleTo(observer)))) {
                            // unit or structure is visible
                            Actor source = active.hasValidator ? active.ownership.owner : null;
                            // Pieces with a validator take their owner's argb colour. All other
                            // pieces, and validated pieces whose owner is null, use the fixed
                            // fallback tint.
                            int tint = source != null ? source.argb() : 0xFFffffff;
                            // Rect pieces are drawn over their bounds, so they scale with the
                            // window; other pieces get a small fixed square at their placed
                            // position.
                            if (active.isRect) {
                                // Bounds are in cell units and scaled like the grid. With a
                                // 100-cell grid in a 200-pixel window, minX 10 and maxX 12 give x
                                // = 20 and width 24 - 20 = 4, which becomes 5 after the +1 below,
                                // or 6 in smallView. Height follows the same steps on the y axis.
                                float x = active.bounds.getMinX() * (float) winWidth / activeWidth;
                                float y = active.bounds.getMinY() * (float) winHeight / activeHeight;
                                float width = active.bounds.getMaxX() * (float) winWidth / activeWidth - x;
                                float height = active.bounds.getMaxY() * (float) winHeight / activeHeight - y;
                                int add = smallView ? 1 : 0;
                                width = width + 1 + add;
                                height = height + 1 + add;
                                // Filled first, then outlined with the same tint darkened by a
                                // 0.20 mix, so the outline is drawn over the edge of the fill.
                                batch.fillRect(x, y, width, height, tint);
                                batch.drawRect(x, y, width, height,
                                    ColorUtils.interpolate(0.20f, tint, 0xFF000000));
                            } else {
                                // placed.position is in Vec3i.scale units per cell, so dividing by
                                // scale times the grid size maps it to pixels, and the -1 centres
                                // the 2-pixel mark on that point. A position of 5.5 cells on a
                                // 100-cell grid in a 200-pixel window gives 11 - 1 = 10.
                                float x = active.placed.position.xPos * (float) winWidth / (Vec3i.scale * (float) activeWidth) - 1;
                                float y = active.placed.position.yPos * (float) winHeight / (Vec3i.scale * (float) activeHeight) - 1;
                                int add = smallView ? 1 : 0;
                                // Fixed 2 by 2 mark, or 3 by 3 in smallView, whatever the cell
                                // size; only rect pieces scale with the window.
                                float width = 2 + add;
                                float height = 2 + add;
                                batch.fillRect(x, y, width, height, tint);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The configured product name is looked up before the override is checked, so
     * ConfigReport.getApp() and its config must be reachable even when an override is set.
     */
    public static String getAppName() {
        String override = overrideAppName;
        String appName = ConfigReport.getApp().config.product.name;
        if (override != null) {
            return override;
        } else {
            return appName;
        }
    }

    /**
     * Builds the start-up BuildInfo in three stages. First come package facts (signature, version,
     * build time, title and package name) with one shared fallback on any failure. Then the
     * installer name picks a market. When that leaves market null, Play services availability and
     * the default locale decide. The API URL check at the end only logs and never changes what is
     * returned.
     */
    public static BuildInfo createConfig(Context context, AppMarketConfig appConfig) {
        SemanticVersion version;
        DateTime buildTime;
        String appTitle;
        boolean jsUsed;
        String packageName;
        // Set by the class-load probe below. It is only read inside the installer chain, which is
        // skipped entirely when the installer name is null, so the probe affects the result only
        // when an installer is known.
        boolean amazon = false;
        Logger logger = AndroidLogger.LOGGER;
        try {
            // GET_SIGNATURES asks the package manager to fill pi.signatures, which the
            // debug-certificate check reads next.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // check whether the app is signed with the debug certificate
            X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");
            Signature[] signatures = pi.signatures;
            // Only signatures[0] is examined; any further signers are ignored.
            byte[] signatureBytes = signatures[0].toByteArray();

            // The raw signature bytes are parsed as an X.509 certificate to get a subject that can
            // be compared. A parse failure lands in the catch below, which resets every value from
            // this block.
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signatureBytes));
            jsUsed = cert.getSubjectX500Principal().equals(debugPrincipal);

            // A versionName that SemanticVersion.parse cannot read comes back as null. It is
            // logged and replaced with 0.0.0, so BuildInfo never receives a null version from this
            // path.
            version = SemanticVersion.parse(pi.versionName);
            if (version == null) {
                logger.error("Cannot determine version, i.e. was 'null'.");
                version = new SemanticVersion(0, 0, 0);
            }

            // build_time is looked up by name at run time. A missing resource makes getIdentifier
            // return 0 and getString throw, and a non-numeric value makes parseLong throw. Both
            // fall into the catch, which also discards the version and signature results already
            // computed.
            int timeRes = context.getResources().getIdentifier("build_time", "string", context.getPackageName());
            String timeStr = context.getResources().getString(timeRes);
            // The stored value is in seconds and is converted to milliseconds, so "1000" becomes
            // 1,000,000 ms. The multiplication is done in long arithmetic.
            buildTime = new DateTime(Long.parseLong(timeStr) * 1000L);

            // Only an Activity has a window title to read. Any other context, such as an
            // application context, gets the fixed label instead.
            if (context instanceof Activity) {
                appTitle = ((Activity) context).getTitle().toString();
            } else {
                appTitle = "Daemon";
            }

            packageName = context.getPackageName();
        } catch (Exception ex) {
            logger.errorThrowable("Cannot determine application configuration.", ex);
            ex.printStackTrace();
            jsUsed = false;
            version = new SemanticVersion(0, 0, 0);
            buildTime = new DateTime(System.currentTimeMillis());
            appTitle = "AppName (unset)";
            packageName = "unset.";
        }

        // The product id and the API URL come from the market config and the app registry, outside
        // any try block, so a failure in these lookups is not caught by this method.
        String productId = appConfig.appID().text;
        String balancingUrl = AppRegistry.APPS.findEntry(appConfig.appID()).apiUrl;
        Market market = null;
        LicenseType registration = null;
        String installerPackage;
        try {
            // A failure while asking for the installer is logged and treated the same as an
            // unknown installer, null, which skips every installer-based market check and goes
            // straight to the fallback.
            installerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception ex) {
            logger.errorThrowable("Cannot determine installer package name.", ex);
            installerPackage = null;
        }
        try {
            // Probe for a marker class: loading succeeds only if that class is on the class path,
            // and then the flag is set. When the class is absent, loading throws and the exception
            // is logged at error level on every call.
            context.getClassLoader().loadClass("com.amazon.android.Kiwi");
            amazon = true;
        } catch (Exception ex) {
            logger.logWithArg(LogLevel.E, "Cannot determine if Amazon classes are present: {0}", ex);
        }
        // Lower-cased once so that the model tests below can use plain contains. The null check on
        // model there means a null result simply skips the model test.
        String model = StringUtils.toLowerString(Build.MODEL);
        // The chain runs outermost test first and stops at the first match: an exact installer
        // name or the probe flag, then a substring match, then the three package names mapped to
        // Market.GOOGLE, then a second substring match, then the device-model test, then two more
        // exact names. A known installer matching none of them leaves market null for the fallback
        // below.
        if (installerPackage != null) {
            if (!"com.amazon.venezia".equals(installerPackage) && !amazon) {
                if (!"com.aptoide.partners.qmobile_store".equals(installerPackage) && !installerPackage.contains("aptoide")) {
                    if (!"com.android.vending".equals(installerPackage) && !"com.google.android.packageinstaller".equals(installerPackage) && !"com.google.android.apps.docs".equals(installerPackage)) {
                        if (!"com.mobile.indiapp".equals(installerPackage) && !installerPackage.contains("9apps")) {
                            // The model test is reached only when an installer name is known and
                            // matched none of the earlier names, so a device whose installer is
                            // null never gets this market from its model.
                            if (model != null && (model.contains("ouya") || model.contains("mojo") || model.contains("m.o.j.o"))) {
                                market = Market.OUYA;
                                // Each branch asks appConfig for the registration mode of the
                                // market it has just picked, so market and registration always
                                // come from the same Market value.
                                registration = appConfig.getMarketMode(market);
                            } else if ("com.sec.android.app.samsungapps".equals(installerPackage)) {
                                market = Market.SAMSUNG;
                                registration = appConfig.getMarketMode(market);
                            } else if ("com.yandex.store".equals(installerPackage)) {
                                market = Market.YANDEX;
                                registration = appConfig.getMarketMode(market);
                            }
                        } else {
                            market = Market.NINE_APPS;
                            registration = appConfig.getMarketMode(market);
                        }
                    } else {
                        market = Market.GOOGLE;
                        registration = appConfig.getMarketMode(market);
                    }
                } else {
                    market = Market.APTOIDE;
                    registration = appConfig.getMarketMode(market);
                }
            } else {
                market = Market.AMAZON;
                registration = appConfig.getMarketMode(market);
            }
        }

        // Fallback for a null or unrecognised installer. With Play services available and a
        // default locale outside CN and ZH, the market is Market.GOOGLE; in every other case,
        // including a failed check, appConfig's own default market is used.
        if (market == null) {
            try {
                int playServicesStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
                if (playServicesStatus == ConnectionResult.SUCCESS) {
                    Locale locale = Locale.getDefault();
                    String country = locale.getCountry();
                    // getISO3Country can throw MissingResourceException for some locales. That
                    // exception is caught below and leads to appConfig's default market, the same
                    // outcome as a CN locale.
                    String iso3Country = locale.getISO3Country();
                    String language = locale.getLanguage();
                    // The country is tested by both its two-letter and its ISO3 code, and the
                    // language separately, so a ZH-language locale in any country also takes the
                    // default market.
                    if (!Country.CN.code.equalsIgnoreCase(country) && !Country.CN.iso3Code.equalsIgnoreCase(iso3Country) && !Language.ZH.code.equalsIgnoreCase(language)) {
                        market = Market.GOOGLE;
                        registration = appConfig.getMarketMode(market);
                    } else {
                        market = appConfig.getMarket();
                        registration = appConfig.getMarketMode(market);
                    }
                } else {
                    market = appConfig.getMarket();
                    registration = appConfig.getMarketMode(market);
                }
            } catch (Exception ex) {
                logger.errorThrowable("Crash while trying to find Google Play Services.", ex);
                market = appConfig.getMarket();
                registration = appConfig.getMarketMode(market);
            }
        }
        // Every path above assigns both market and registration before this line, which reads the
        // code field of each.
        logger.debug("Market for \"" + installerPackage + "\": " + market.code + "/" + registration.code + ".");

        // Checked only for logging: a URL that is null, lacks the http prefix or ends with a slash
        // is still passed to BuildInfo unchanged. A value that starts with https passes the prefix
        // test, since it also starts with http.
        if (balancingUrl == null || !balancingUrl.startsWith("http") || balancingUrl.endsWith("/")) {
            Diagnostics.logDebug("Configuration appPath needs to start with 'http...' and not have a '/' at the end (was \"" + balancingUrl + "\").");
        }

        // jsUsed fills the third slot. The stage is read from AppConfig at this moment rather than
        // from the package data gathered above.
        return new BuildInfo(version, buildTime, jsUsed, app.config.AppConfig.instance().stage(), appTitle, packageName, productId, balancingUrl, market, registration);
    }

    /**
     * Integer height for a minimap baseWidth pixels wide that keeps the grid's aspect ratio.
     * Multiplying before dividing keeps precision: a 120 by 80 grid at baseWidth 150 gives 80 *
     * 150 / 120 = 100. A null world gives 0, and a grid of width 0 makes the division throw
     * ArithmeticException.
     */
    public static int scaleHeight(int baseWidth, World world) {
        if (world != null) {
            int activeWidth = world.grid.width;
            int activeHeight = world.grid.height;
            return activeHeight * baseWidth / activeWidth;
        }
        return 0;
    }

    /**
     * Produces the platform label followed by the SDK level in parentheses, for example "<label>
     * (SDK 33)". No app version or build details are included.
     */
    public static String getVersionString() {
        StringBuilder builder = new StringBuilder();
        builder.append(Platform.ANDROID.label);
        builder.append(" (SDK ");
        builder.append(Build.VERSION.SDK_INT).append(")");
        return builder.toString();
    }

    /**
     * Runs a series of build-property tests and returns the same fixed label on the first one that
     * matches, or null when none do, so callers can treat any non-null result as an emulator.
     * Because every hit returns the same string, the order of the tests only decides how many of
     * them are evaluated.
     */
    public static String detectEmulator() {
        // checks using build properties
        String brand = Build.BRAND;
        // Brand and device must both start with "generic"; a generic brand on its own does not
        // count.
        if (brand.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return "Android Emulator";
        }
        String fingerprint = Build.FINGERPRINT;
        // All six conditions must hold together: fingerprint prefix and suffix, product and model
        // prefixes, and exact manufacturer and brand strings.
        if (fingerprint.startsWith("google/sdk_gphone_")
            && fingerprint.endsWith(":user/release-keys")
            && Build.PRODUCT.startsWith("sdk_gphone_")
            && "Google".equals(Build.MANUFACTURER)
            && "google".equals(brand)
            && Build.MODEL.startsWith("sdk_gphone_")) {
            return "Android Emulator";
        }
        // Fingerprint prefixes are matched case-sensitively, so only the lower-case forms count
        // here.
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")) {
            return "Android Emulator";
        }
        String hardware = Build.HARDWARE;
        // Hardware names are matched as substrings, so any hardware string containing one of the
        // three tokens counts.
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")) {
            return "Android Emulator";
        }
        String model = Build.MODEL;
        // The model tests are case-sensitive except the last one, which lower-cases the model
        // first.
        if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for x86") || model.toLowerCase().contains("droid4x")) {
            return "Android Emulator";
        }

        String manufacturer = Build.MANUFACTURER;
        // Substring test on the manufacturer, case-sensitive.
        if (manufacturer.contains("Genymotion")) {
            return "Android Emulator";
        }

        String product = Build.PRODUCT;
        // Substring tests on the product name without lower-casing, unlike the board test that
        // follows.
        if (product.contains("sdk_google") || product.contains("google_sdk") || product.contains("sdk") || product.contains("sdk_x86") || product.contains("vbox86p") || product.contains("emulator") || product.contains("simulator")) {
            return "Android Emulator";
        }

        String board = Build.BOARD;
        // One lower-cased token is searched for in board, bootloader, hardware and product, so a
        // match in any of the four counts.
        if (board.toLowerCase().contains("nox") || Build.BOOTLOADER.toLowerCase().contains("nox") || hardware.toLowerCase().contains("nox") || product.toLowerCase().contains("nox")) {
            return "Android Emulator";
        }

        // QC_Reference_Phone is considered emulator (except on Xiaomi)
        if ("QC_Reference_Phone".equals(board) && !"Xiaomi".equalsIgnoreCase(manufacturer)) {
            return "Android Emulator";
        }

        // Any build host whose name starts with "Build" is treated as an emulator.
        if (Build.HOST.startsWith("Build")) {
            return "Android Emulator";
        }

        String qemu = null;
        try {
            // Reads the ro.kernel.qemu system property by reflection, calling a static get method
            // on the class that SystemPropertiesLoader holds. Any failure, including a null class,
            // leaves qemu null, so the test that follows is false.
            qemu = (String) SystemPropertiesLoader.systemPropertiesClass.getMethod("get", String.class).invoke(null, "ro.kernel.qemu");
        } catch (Exception ignored) {
        }
        // Only the exact value "1" counts.
        if ("1".equals(qemu)) {
            return "Android Emulator";
        }
        return null;
    }

    /**
     * Combines ANDROID_ID with the per-install UUID as "<ANDROID_ID>:<uuid>", or returns just the
     * UUID when ANDROID_ID cannot be read. Because the UUID part is kept in preferences, the
     * result stays the same across launches until the app's data is cleared.
     */
    public static String getDeviceId(final Context ctx) {
        String aid;
        try {
            // Throwable is caught, not only Exception, so any failure reading the setting is
            // logged and treated as a missing id.
            aid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable tr) {
            AndroidLogger.LOGGER.errorThrowable("Error detecting ANDROID_ID.", tr);
            aid = null;
        }
        String uid;
        if (aid == null) {
            uid = getUniqueId(ctx);
        } else {
            // A colon joins the two parts. Both branches call getUniqueId, so the stored UUID is
            // created on the first call of this method either way.
            uid = aid + ":" + getUniqueId(ctx);
        }
        // fall back to the serial number
        if (uid == null) {
            String serial = Build.SERIAL;
            if (!"UNKNOWN".equals(serial)) {
                uid = serial;
            }
        }
        return uid != null ? uid : "<unknown>";
    }

    public static String getUniqueId(Context context) {
        // Lazy load: the preferences are read only while the cache is null, so the context
        // argument is not used on later calls.
        if (uniqueIdCache == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE);
            uniqueIdCache = sharedPrefs.getString("PREF_UNIQUE_ID", null);
            // No stored id yet, so a random UUID is created and written with commit, which writes
            // synchronously; the id is on disk before it is returned, and later launches read it
            // back instead of creating a new one.
            if (uniqueIdCache == null) {
                uniqueIdCache = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("PREF_UNIQUE_ID", uniqueIdCache);
                editor.commit();
            }
        }
        return uniqueIdCache;
    }

    /**
     * Names longer than ten characters are returned as they are. Names of ten characters or fewer
     * get the root's name and a slash in front, so "a.zip" under a root named "packs" becomes
     * "packs/a.zip".
     */
    public static String getQualifiedName(VfsFile vfsFile) {
        if (vfsFile.getName().length() > 10) {
            return vfsFile.getName();
        } else {
            return vfsFile.getRoot().getName() + "/" + vfsFile.getName();
        }
    }

    /**
     * Builds one status line per pack entry: the qualified file name with line markup, a colon,
     * then in bold either a translated OK in one tint or the exception's toString in quotes in
     * another. A null ex means success.
     */
    public static String formatLogEntry(PackEntry entry, Exception ex) {
        String fileExt;
        if (ex == null) {
            // Translated on every call, so the OK text follows whatever language is current when
            // the line is built.
            fileExt = MarkupFormatter.tint(0xFF00FF00, GameBase.translate("OK[i18n]: OK"));
        } else {
            fileExt = MarkupFormatter.tint(0xFFFF6000, "\"" + ex + "\"");
        }
        return MarkupFormatter.line(getQualifiedName(entry.file)) + ": " + MarkupFormatter.bold(fileExt);
    }

    /**
     * One step of a batch load. With pending files it shows the next name in status and starts
     * loading it; with none left it shows the summary. The head entry is read, not removed, here,
     * so calling this again with the list unchanged would load the same file again. Anything
     * removing entries has to do so through the list handed to the callback.
     */
    public static void processBatchUpdate(ComponentProvider environment,
                                          Label status,
                                          I18nHandler messages,
                                          ObjectList<PackEntry> pendingFiles,
                                          ObjectList<String> resultMessages) {
        // Completion branch: hide the status label, show all collected result lines in one success
        // dialog, then reload the app's content. It returns before pendingFiles is touched.
        if (pendingFiles.size <= 0) {
            status.hide();
            TextBuilder completionMessage = TextBuilder.create();
            completionMessage.appendText("BatchUpdateCompletedETC[i18n]: Batch-Update has completed.");
            // The result messages are copied in list order into an array sized to the list, which
            // appendList then takes.
            String[] logLines = new String[resultMessages.size];
            resultMessages.toArray(logLines);
            completionMessage.appendList(1, logLines, 0);
            AbstractFontRenderer.showDialogWithOk(MessageType.SUCCESS, GameBase.translate("BatchUpdateCompleted[i18n]: Batch-Update Completed"), completionMessage, null);
            // The reload is started right after the dialog is requested, not after the user closes
            // it; the dialog's last argument is null.
            ConfigReport.getApp().getContent().reload();
            return;
        }
        // get(0) takes the head of the pending list; an empty list never reaches this line because
        // of the check above.
        PackEntry nextMod = pendingFiles.get(0);
        VfsFile nextFile = nextMod.file;
        // The 10 is only the builder's starting capacity; longer names simply grow it.
        StringBuilder statusMsg = new StringBuilder(10);
        statusMsg.append("..");
        statusMsg.append(getQualifiedName(nextFile));
        // The status label shows ".." followed by the qualified name, passed through parseStrike
        // before it is set as text.
        status.text = MarkupFormatter.parseStrike(statusMsg.toString());
        // The callback is given the file, environment, messages, results, the entry, the status
        // label and the pending list, so every piece of state this method received travels with
        // the load.
        Loader.load(
            new BundleLoadCallback(nextFile, environment, messages, resultMessages, nextMod, status, pendingFiles),
            nextFile
        );
    }

    /**
     * Builds the full manual for one locale. First comes the shared base from buildGameManual,
     * then the time-travel chapter when GameOptions.isCco() is true, then the common chapters in a
     * fixed order, with shared sections inserted by AbstractFontRenderer at set points and the
     * further-information section last. A single builder is appended to throughout and returned.
     */
    public static TextBuilder buildHelpDocument(AppLocale localeKey) {
        ReleaseInfoWriter settings = gameSettings;
        TextBuilder manualText = AbstractFontRenderer.buildGameManual(localeKey, settings);
        // Read once, so every time-travel gate in this method sees the same value. When true it
        // adds the chrono chapter and extra armament, alien and key entries, and it removes the
        // civilian-towns chapter.
        boolean timeTravel = GameOptions.isCco();
        if (timeTravel) {
            // Headings and paragraphs pass localeKey to translateIn or formatIn. Most list entries
            // below use translate or formatTranslated instead, which take no locale argument.
            manualText.appendSubheading(GameBase.translateIn("TimeTravel[i18n]: Time Travel", localeKey));
            manualText.appendText(GameBase.translateIn("TimeTravelOverviewETC[i18n]: The game supports a variety of {BOLD}time-travel{/BOLD} mechanics, including altering actions in the past and future, as well as chronoporting units across the timeline.", localeKey));

            // Entries with {0} or {1} are filled from the trailing arguments of formatTranslated:
            // 6 and 3 minutes for altering the past and future, and 4 and 3 for chronoporting, all
            // given as long values.
            manualText.appendNumberedList(new String[]{
                GameBase.translate("TimeWitnessOverviewETC[i18n]: {LINE}Time Witness{/LINE}: You can view events across the timeline. Please note, you can only alter events, if you also have chronopower available at the selected points in time (besides the {BOLD}present time{/BOLD})."),
                GameBase.translate("TimeObserverETC[i18n]: {LINE}Time Observer{/LINE}: Able to see where other factions are active on the timeline."),
                GameBase.formatTranslated("TimeTravelAlteringPastETC[i18n]: {LINE}Altering the Past{/LINE}: You can issue and reset actions up to {CODE}{0}{/CODE} minutes into the past.", 6L),
                GameBase.formatTranslated("TimeTravelAlteringFutureETC[i18n]: {LINE}Altering the Future{/LINE}: You can issue and reset actions up to {CODE}{0}{/CODE} minutes into the future.", 3L),
                GameBase.formatTranslated("ChronoportingOverviewETC[i18n]: {LINE}Chronoporting{/LINE}: Sending troops up to {CODE}{0}{/CODE} minutes into the past, and {CODE}{1}{/CODE} minutes into the future.", 4L, 3L),
                GameBase.translate("ChronocloningOverviewETC[i18n]: {LINE}Chronocloning{/LINE}: Similar to {BOLD}chronoporting{/BOLD}, troops can be sent across time. However, unlike chronoporting, the original units stay in the timeline, instead clones are transported backwards or forwards in time."),
                GameBase.translate("ChronobombingOverviewETC[i18n]: {LINE}Chronobombing{/LINE}: Sending explosive devices backwards or forwards in time."),
                GameBase.translate("ChronoguardingOverviewETC[i18n]: {LINE}Chronoguarding{/LINE}: Chronoporting enemy troops backwards or forwards in time."),
            });

            // After the ability list come the units that can witness time, then the warning about
            // losing all witnesses.
            manualText.appendText(GameBase.translateIn("TimeWitnessUnitsETC[i18n]: The following units are able to witness time.", localeKey));
            manualText.appendNumberedList(new String[]{
                GameBase.translate("WitnessCommandoRobotETC[i18n]: {LINE}Commando Robot{/LINE}: witness only."),
                GameBase.translate("WitnessAlienRobotETC[i18n]: {LINE}Alien Robot{/LINE}: able to change history."),
                GameBase.translate("WitnessChronoObserverETC[i18n]: {LINE}Chrono Observer{/LINE}: witness and able to see other factions on the timeline."),
                GameBase.translate("WitnessChronoControllersECT[i18n]: {LINE}Chrono CTL-Tower & Controller{/LINE}: able to change history."),
            });

            manualText.appendText(GameBase.translateIn("TimeWitnessNotAvailableETC[i18n]: {LINE}IMPORTANT{/LINE}: if you have no witnesses at a given point in time, your time view will be reset back to the {BOLD}present time{/BOLD}.", localeKey));

            manualText.appendSubheading(GameBase.translateIn("TimeWaves[i18n]: Time Waves", localeKey));
            manualText.appendText(GameBase.translateIn("TimeWavesOverviewETC[i18n]: Past and future actions are not visible right away. Changes in the timeline are propagated via {BOLD}Time Waves{/BOLD} towards the present and then the future.", localeKey));
            // The passing-wave entry gets 90 as a long for the seconds and 3 as an int for the
            // speed factor.
            manualText.appendNumberedList(new String[]{
                GameBase.translate("TransientWaveETC[i18n]: {LINE}Transient Wave{/LINE}: the time you are viewing represents a transient wave. The wave does not represent what other players see. Only at the instant when a {BOLD}passing wave{/BOLD} crosses, are you back in sync with reality for that given instant."),
                GameBase.formatTranslated("PassingWavesETC[i18n]: {LINE}Passing Waves{/LINE}: passing waves are spawn every {CODE}{0}{/CODE} seconds and run {CODE}{1}x{/CODE} as fast as normal time. Passing waves propagate reality through time.", 90L, 3),
                GameBase.translate("RealityWaveETC[i18n]: {LINE}Reality Wave{/LINE}: the wave that represents the actual reality of the world. The reality is propagated into the future via {BOLD}passing waves{/BOLD}."),
            });

            manualText.appendText(GameBase.translateIn("PresentLineGameEndedETC[i18n]: The {BOLD}Present Line{/BOLD} in the timeline indicates the \"now\". The present is generally used to determine if a game is over or not.", localeKey));
            // Two endings are listed; the warning paragraph after them is a separate appendText,
            // not a third list entry.
            manualText.appendNumberedList(new String[]{
                GameBase.translate("TimelineGameEndsEarlyETC[i18n]: {LINE}Early Ending{/LINE}: If you, or your team, are the last player(s) in the game, i.e. all other players (1) {BOLD}resigned{/BOLD} or (2) became {BOLD}AFK{/BOLD}, the game ends right away and you are declared the winners."),
                GameBase.translate("TimelineGameEndsAtPresentETC[i18n]: {LINE}Ending at Present{/LINE}: Victory points are only considered when a {BOLD}time wave crosses the present line{/BOLD}. The game will then end, when the victory condition is reached. The game will not end if the victory condition is reached at any other point in time or when no time wave is crossing the present line."),
            });

            manualText.appendText(GameBase.translateIn("PresentLineGameEndedWarningETC[i18n]: {LINE}WARNING{/LINE}: make sure you always {BOLD}maintain structures and troops at the present line{/BOLD}. If you have no structures and chronojump all your troops across the present line so none are kept at the present, and a time crosses the present, the game will {BOLD}count as a loss{/BOLD}.", localeKey));

            manualText.appendSubheading(GameBase.translateIn("Chronojump[i18n]: Chronojump", localeKey));
            manualText.appendText(GameBase.translateIn("ChronojumpOverviewETC[i18n]: Transporting units forwards and backwards in time is called a {BOLD}chronojump{/BOLD}. Units can be {BOLD}chronoported{/BOLD}, i.e. the unit moves to a different time. Units can also be {BOLD}chronocloned{/BOLD} (or chronocopied), i.e. a cloned copy of the unit jumps to a different time while the original unit remains on the timeline as is.", localeKey));
            manualText.appendText(GameBase.translateIn("ChronojumpBombOverviewETC[i18n]: A special case of a chronojump is {BOLD}chronobombing{/BOLD}, where an explosive device is exploded at a different point in time. Be aware that chronobombing can produce time paradoxes, if the explosion happens in the past destroying the chronobomb before it is executed.", localeKey));

            manualText.appendText(GameBase.translateIn("ChronojumpSpecificsListETC[i18n]: The following rules apply when a unit performs a Chronojump.", localeKey));
            // The edge-zone entry fills every {0} with the same code-formatted zone label, so one
            // argument appears three times in the text.
            manualText.appendNumberedList(new String[]{
                GameBase.translate("ChronojumpViaTimeWaveETC[i18n]: {LINE}Chronojump via Time Waves{/LINE}: Chronojumps are propagated via time waves. Only when a time wave crosses a chronojump, is the action propagated to the timeline. Each new time wave can alter a chronojump."),
                GameBase.translate("GrandfatherParadoxETC[i18n]: {LINE}Grandfather Paradox{/LINE}: It is possible to e.g. travel back in time with a unit and destroy the factory that produced the unit in the first place. The unit will then be dead and alive with each passing time waves."),
                GameBase.formatTranslated("TimelineEdgeZoneETC[i18n]: {LINE}{0} Zone{/LINE}: Chronojumps are not possible from and to the {0} zone. Unstable events producing e.g. a Grandfather Paradox, are non-deterministic once they enter the {0} zone and can either happen or not happen.", MarkupFormatter.code("[EDGE]")),
            });

            manualText.appendText(GameBase.translateIn("ChronojumpPropagateWavesETC[i18n]: Chronojumps are both propagated via (1) {BOLD}transient waves{/BOLD} and (2) {BOLD}passing waves{/BOLD}. {LINE}IMPORTANT{/LINE}: be aware that chronojumps propagated via transient waves are potentially only visible to you. Those chronojumps are considered {BOLD}transient jumps{/BOLD} and will later be overwritten by the actual jumps via {BOLD}passing waves{/BOLD}.", localeKey));

            manualText.appendSubheading(GameBase.translateIn("ChronojumpUnits[i18n]: Chronojump Units", localeKey));
            manualText.appendText(GameBase.translateIn("ChronoAncientNaturalOverviewETC[i18n]: The following ancient objects and natural phenomenons exist.", localeKey));
            manualText.appendNumberedList(new String[]{
                GameBase.translate("ChronoportalAncientAndEndpointETC[i18n]: {LINE}Ancient Chronoportal{/LINE}: an ancient time portal which sends troops into the past when close by. Troops will be sent to the {BOLD}Ancient Chronoportal Endpoint{/BOLD}."),
                GameBase.translate("ChronoportalEndpointETC[i18n]: {LINE}Ancient Chronoportal Endpoint{/LINE}: a target location where troops are chronoported to by the {BOLD}Ancient Chronoportal{/BOLD}."),
                GameBase.translate("TimeVortexETC[i18n]: {LINE}Time Vortex{/LINE}: a natural phenomenon which chronoports troops to the {BOLD}Time Vortex Endpoint{/BOLD}."),
                GameBase.translate("TimeVortexEndpointETC[i18n]: {LINE}Time Vortex Endpoint{/LINE}: a target location where troops are chronoported to by the {BOLD}Time Vortex{/BOLD}."),
            });

            manualText.appendText(GameBase.translateIn("ChronoPortingOverviewETC[i18n]: The following structures and troops support time jumps of units.", localeKey));
            manualText.appendNumberedList(new String[]{
                GameBase.translate("ChronoporterTroopsETC[i18n]: {LINE}Chronoporter{/LINE}: a movable chronojump portal which jumps itself and all troops in the vicinity."),
                GameBase.translate("ChronoporterConduitETC[i18n]: {LINE}Chronoporter Conduit{/LINE}: a ground unit that can be set as an optional target location for the {BOLD}Chronoporter{/BOLD}."),
                GameBase.translate("ChronoclonerTroopsETC[i18n]: {LINE}Chronocloner{/LINE}: a movable portal which jumps clones to a different time. The original unit does not jump but stays on the timeline. The portal effectively allows doubling all the units that are jumped."),
                GameBase.translate("CommandoRobotChronoportsETC[i18n]: {LINE}Commando Robot{/LINE}: the robot has the capability to jump itself to a different time."),
            });

            manualText.appendText(GameBase.translateIn("ChronojumpSpecialOverviewETC[i18n]: The following specialized structures and troops exist.", localeKey));
            manualText.appendNumberedList(new String[]{
                GameBase.translate("ChronoguardTowerETC[i18n]: {LINE}Chronoguard Tower{/LINE}: a structure that can jump enemy troops to a different time. Needs to point to a {BOLD}Chronoguard Endpoint{/BOLD}."),
                GameBase.translate("ChronoguardRoverUnitETC[i18n]: {LINE}Chronoguard Rover{/LINE}: a ground unit that can jump enemy troops to a different time. Needs to point to a {BOLD}Chronoguard Endpoint{/BOLD}."),
                GameBase.translate("ChronoguardAirshipETC[i18n]: {LINE}Chronoguard Airship{/LINE}: an air unit that can jump enemy troops to a different time. Needs to point to a {BOLD}Chronoguard Endpoint{/BOLD}."),
                GameBase.translate("ChronoguardEndpointETC[i18n]: {LINE}Chronoguard Endpoint{/LINE}: time portal target location for all {BOLD}Chronoguard {SKEW}units{/SKEW}{/BOLD} where troops are ported to."),
                GameBase.translate("ChronoguardMissileETC[i18n]: {LINE}Chronoguard Missile{/LINE}: an cruise missile which jumps enemy troops to the past or future. No endpoint can be set."),
                GameBase.translate("TachyonReaperUnitETC[i18n]: {LINE}Tachyon Reaper{/LINE}: a bomb, that explodes at multiple points on the timeline."),
                GameBase.translate("TachyonBombUnitETC[i18n]: {LINE}Tachyon Bomb{/LINE}: a bomb, that explodes at a single chosen point in time on the timeline."),
                GameBase.translate("TemporalReaperUnitETC[i18n]: {LINE}Temporal Reaper{/LINE}: artillery, which launches bombs that explode at multiple points on the timeline."),
                GameBase.translate("TemporalArtilleryUnitETC[i18n]: {LINE}Temporal Artillery{/LINE}: artillery, which can launch bombs to a chosen point in time on the timeline."),
            });

            manualText.appendSubheading(GameBase.translateIn("ChronopowerAndChronoenergy[i18n]: Chronopower & Chronoenergy", localeKey));
            manualText.appendText(GameBase.translateIn("ChronopowerAndChronoenergyOverviewETC[i18n]: Two types of chrono \"forces\" are available to execute {BOLD}chrono actions{/BOLD}.", localeKey));
            // Chronoenergy's level is passed as the string "100%", not as a number, so it is
            // inserted exactly as written.
            manualText.appendNumberedList(new String[]{
                GameBase.translate("ChronopowerForceETC[i18n]: {LINE}Chronopower{/LINE}: a global force which allows altering actions in the past and future."),
                GameBase.formatTranslated("ChronoenergyForceETC[i18n]: {LINE}Chronoenergy{/LINE}: a local force of structures and troops which allows chronojumps. To execute a chronojump, the force needs to be at level {CODE}{0}{/CODE}. Time is required to recharge.", "100%"),
            });

            manualText.appendText(GameBase.translateIn("ChronopowerAndChronoenergyHostedUnitsETC[i18n]: When executing {BOLD}chrono actions{/BOLD}, the relevant {BOLD}hosted units{/BOLD} do not cost chronopower or chronoenergy. A tank in a transporter takes no chrono actions points when the transporter is chronojumped.", localeKey));
            manualText.appendText(GameBase.translateIn("ChronopowerUnitsETC[i18n]: Global {BOLD}chronopower{/BOLD} can be utilized through the following {BOLD}chronopower units{/BOLD}.", localeKey));
            manualText.appendNumberedList(new String[]{
                GameBase.translate("ChronoCTLTowerStructureETC[i18n]: {LINE}Chrono CTL-Tower{/LINE}: the Chrono CTL-Tower allows altering the past and the present. Although only one controller is required, a second controller can provide backup in case the first unit is destroyed."),
                GameBase.translate("ChronoControllerUnitETC[i18n]: {LINE}Chrono Controller{/LINE}: a mobile version of the above Chrono CTL-Tower."),
                GameBase.translate("DirectTimeManipulationUnitsETC[i18n]: {LINE}direct{/LINE}: some factions, such as the Aliens with the {BOLD}Alien Robot{/BOLD}, can manipulate the timeline directly without a Chrono Controller."),
            });

            manualText.appendText(GameBase.translateIn("ChronopowerRechargeETC[i18n]: Global {BOLD}chronopower{/BOLD} is regenerated automatically. How much it costs to use chronopower depends on the number of relevant {BOLD}chronopower units{/BOLD} available. The more units, the less it costs to execute chrono actions. The chronopower available is calculated as follows.", localeKey));
            // Shown in monospace. The 50 placed into the formula goes through
            // ScaledFormat.HUNDREDS first, so the displayed factor is whatever that format
            // produces for 50.
            manualText.appendMono(GameBase.formatTranslated("ChronopowerEquationETC[i18n]: available chronopower = (sum(cp) / n) * (1 + ({0} * sqrt(n - 1)))\n\nn  = number of chronopower units\ncp = chronopower provided by chronopower units.", ScaledFormat.HUNDREDS.formatLong(50L)));

            manualText.appendSubheading(GameBase.translateIn("TimeTravelProperties[i18n]: Time Travel Properties", localeKey));
            manualText.appendText(GameBase.translateIn("TimeTravelPropertiesETC[i18n]: Please consider the following time travel {BOLD}properties{/BOLD} and {BOLD}phenomenons{/BOLD}.", localeKey));
            manualText.appendNumberedList(new String[]{
                GameBase.translate("TimeTravelLocalTimelineETC[i18n]: {LINE}Local Timeline{/LINE}: Your local timeline can differ from other player's timeline. For example, transitory chronojumps will induce variance in time. Transitory changes show the most likely timeline right away, but will not accurately reflect reality in the long-term."),
                GameBase.translate("TimeTravelMultiplayerETC[i18n]: {LINE}Multiplayer{/LINE}: The server in multiplayer games will always reflect the actual reality, as no transitory changes are applied to the timeline. It's possible that a transitory chronojump prevented your loss at the present line in your local timeline, while the game was actually lost in reality."),
                GameBase.translate("TimeTravelChronopowerBarETC[i18n]: {LINE}Chronopower Bar{/LINE}: The chronopower bar shows total power as well as expected usage. Please note, the expected chronopower usage shows the worst case scenario. In some cases, the chronopower usage will be lower that depicted."),
                GameBase.translate("TimeTravelMapBuildingAssetsETC[i18n]: {LINE}Map Building & Assets{/LINE}: When assets change and are lower than expected, building of {BOLD}future structures{/BOLD} is given higher priority than troops built in e.g. factories or aircraft carriers. Troops are potentially delayed when built."),
                GameBase.translate("TimeTravelMapBuildingPlacementETC[i18n]: {LINE}Map Building & Placement{/LINE}: Units will generally try to avoid future build locations to make sure a structure can be built on the map and is not blocked by troops."),
                GameBase.translate("TimeTravelMapPingsETC[i18n]: {LINE}Map Pings{/LINE}: Some map pings are transitory, i.e. they are shown to all relevant parties at once, even if the other party views another time. The ping is only visible as long as the same transient wave is observed. This includes map pings for e.g. {BOLD}Build on Map{/BOLD} or {BOLD}Surveying{/BOLD}. Other map pings such as {BOLD}Attack{/BOLD} or {BOLD}Defend{/BOLD} are not bound to a transient wave, but will always be shown at the same time on the timeline."),
                GameBase.translate("TimeTravelPropertySquadsETC[i18n]: {LINE}Squads{/LINE}: Squads are considered a virtual construct. Forming or disband squads doesn't cost chronopower, even outside the present."),
                GameBase.translate("TimeTravelPropertyErasingCommandsETC[i18n]: {LINE}Erasing Commands{/LINE}: Past and future commands can be erased, when the relevant units are selected. {BOLD}Squad commands{/BOLD} are only erased when the relevant squad is selected!"),
                GameBase.translate("TimeTravelPropertyErasingFromHistoryETC[i18n]: {LINE}Erasing from History{/LINE}: You can wipe structures from history, so they never existed. Please note, erasure is only possible if the construction is still visible on the timeline."),
            });
        }

        // The common chapters start here and are added whether or not time travel is on.
        manualText.appendSubheading(GameBase.translateIn("GameModes[i18n]: Game Modes", localeKey));
        manualText.appendText(GameBase.translateIn("RetroCommanderStrategyTacticsETC[i18n]: The game is designed with focus on strategy, rather than tactics. If you'd rather prefer fast-paced action, {BOLD}this game might not be for you{/BOLD}. You have been warned. The idea is to focus on one's core values such as stealth, cloaked agents, shields, robots, drones, decoys, portals and the like. Use your faction's strategic assets to secure a path path to victory. The following game modes are available.", localeKey));

        // Icon tokens are escaped with MarkupFormatter.escape and wrapped in literal brackets
        // before filling {0}. The Capture the Flag entry also fills {1} with 3, the usual number
        // of drops.
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("GoalSupremacyModeETC[i18n]: {LINE}Supremacy{/LINE}: Control a large majority of the map for victory. Each faction controls a commander, depicted as {0}.", "[" + MarkupFormatter.escape(":icon-top:") + "]"),
            GameBase.translate("GoalAnnihilationModeETC[i18n]: {LINE}Annihilation{/LINE}: Dominate a large part of the map for victory."),
            GameBase.translate("GoalAnnihilationModePlusETC[i18n]: {LINE}Annihilation+{/LINE}: Eliminate all players for ultimate victory."),
            GameBase.formatTranslated("GoalEnforcerModeETC[i18n]: {LINE}Enforcer{/LINE}: Destroy all the marked enemy objectives {0} while keeping yours safe.", "[" + MarkupFormatter.escape(":icon-ico-marker:") + "]"),
            GameBase.formatTranslated("GoalSurvivalModeETC[i18n]: {LINE}Survival{/LINE}: Protect designated targets {0}  from being destroyed within a given time limit to claim victory. The opposing team has to destroy all the targets to win.", "[" + MarkupFormatter.escape(":icon-ico-marker:") + "]"),
            GameBase.formatTranslated("GoalCaptureAndHoldETC[i18n]: {LINE}Capture & Hold{/LINE}: Capture and hold all the designated targets objects {0} at the same time to claim victory.", "[" + MarkupFormatter.escape(":icon-ico-marker:") + "]"),
            GameBase.formatTranslated("GoalCaptureTheFlagModeETC[i18n]: {LINE}Capture the Flag{/LINE}: Capture enemy or neutral flags {0} and drop them off in your designated drop off location (can be a neutral drop off as well). Each drop off gives points. Usually {CODE}{1}{/CODE} drops are required for victory.", "[" + MarkupFormatter.escape(":icon-ico-banner:") + "]", 3),
            GameBase.formatTranslated("GoalKingOfTheHillModeETC[i18n]: {LINE}King of the Hill{/LINE}: Capture and hold a target object {0} for a certain amount of time to claim victory. If the target is lost, the timer resets and starts again.", "[" + MarkupFormatter.escape(":icon-ico-marker:") + "]"),
            GameBase.translate("GoalBattleRoyaleModeETC[i18n]: {LINE}Battle Royale{/LINE}: Survive as last man standing on a world which is shrinking."),
            GameBase.formatTranslated("GoalEscortModeETC[i18n]: {LINE}Escort{/LINE}: Move a convoy {0} to a designated target area. At least one convoy unit needs to reach the target {1} for victory. The opposing team needs to destroy all convoy units before they reach the target to claim victory.", "[" + MarkupFormatter.escape(":icon-ico-marker:") + "]", "[" + MarkupFormatter.escape(":icon-ico-intent:") + "]"),
            GameBase.formatTranslated("GoalRescueModeETC[i18n]: {LINE}Rescue{/LINE}: Rescue your own troops {0} from the enemy and move them to a designated target area {1}. All troops to be rescued need to reach the target for victory. The opposing team needs to keep the troops captive (or eliminate if possible). Note: The prison transport needs to be shot at manually to free the troops inside.", "[" + MarkupFormatter.escape(":icon-ico-marker:") + "]", "[" + MarkupFormatter.escape(":icon-ico-intent:") + "]"),
            GameBase.translate("GoalArenaBattleModeETC[i18n]: {LINE}Arena Battle{/LINE}: Destroy the most enemy troops within a predefined time limit to claim victory. Only movable troops are counted."),
            GameBase.translate("GoalMissionModeETC[i18n]: {LINE}Mission{/LINE}: Be the first to complete a mission to claim victory."),
        });

        // formatIn takes localeKey first and the pattern second, the reverse of translateIn's
        // argument order.
        manualText.appendText(GameBase.formatIn(localeKey, "GameModelVitalTroopsETC[i18n]: Troops and structures marked as VIP, depicted as {0}, need to be kept alive to not lose a game. A VIP unit being killed in a co-op game will count as a loss for the whole team.", "[" + MarkupFormatter.escape(":icon-vip:") + "]"));
        manualText.appendText(GameBase.translateIn("GameModeTruceETC[i18n]: Games can be setup with a 'truce'. This means during the first few minutes of the game, no weapon fire is possible. No damage can be done to enemy troops or structures.", localeKey));
        manualText.appendText(GameBase.translateIn("GameModeHumanETC[i18n]: A match ends if all human players in a game are eliminated. Teams with human players generally receive zero points, even if the team had higher points in reality.", localeKey));
        manualText.appendText(GameBase.translateIn("GameModePenaltyAFKETC[i18n]: Please note, abandoning a game will result in point deductions. That means if the game is rated, you will receive a rating penalty. Please do the honorable thing and resign a game instead of just abandoning it.", localeKey));

        manualText.appendSubheading(GameBase.translateIn("Technology[i18n]: Technology", localeKey));
        manualText.appendText(GameBase.translateIn("TechnologyGroupInformationETC[i18n]: Each faction has their own technology. Unless pre-defined, it can be chosen freely.", localeKey));
        // Technology entries put the escaped icon token at the very start through {0}, without
        // brackets, unlike the bracketed tokens in the game-mode list.
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("TechnologyGroupStandardETC[i18n]: {0} The {BOLD}standard{/BOLD} technology. It only provides access to common technologies and is quite limited.", MarkupFormatter.escape(":icon-kin-human-min:")),
            GameBase.formatTranslated("TechnologyGroupCompleteETC[i18n]: {0} The {BOLD}complete{/BOLD} technology which gives access to all technology.", MarkupFormatter.escape(":icon-kin-human-max:")),
            GameBase.formatTranslated("TechnologyGroupGRAETC[i18n]: {0} The {BOLD}GRA{/BOLD} technology gives access to stealth and cloaking. Included are cloaked agents and spies as well as bombers with EMP and nuclear weapons. Available also are snipers and heavy airlifts. Can build uranium fabricators.", MarkupFormatter.escape(":icon-kin-human-gra:")),
            GameBase.formatTranslated("TechnologyGroupELCETC[i18n]: {0} The {BOLD}ELC{/BOLD} technology provides robots, airships and robo dogs. Available also are a mechanic and heavy airlift. Can build stationary EMP-field generators.", MarkupFormatter.escape(":icon-kin-human-elc:")),
            GameBase.formatTranslated("TechnologyGroupIDBETC[i18n]: {0} The {BOLD}IDB{/BOLD} technology provides hovertanks, drones including EMP-field drones and drones equipped with napalm weapons. Can build fusion generators for power.", MarkupFormatter.escape(":icon-kin-human-idb:")),
            GameBase.formatTranslated("TechnologyGroupMayanETC[i18n]: {0} The {BOLD}Mayan{/BOLD} technology consists of decoy capabilities. Included are hologram tanks, transformers, dogs and dolphins. Can build portals.", MarkupFormatter.escape(":icon-kin-human-mayan:")),
            GameBase.formatTranslated("TechnologyGroupAncientETC[i18n]: {0} The {BOLD}Ancient{/BOLD} technology provides shields, EMP soldiers, assimilators and napalm tanks. Can build matter fabricators.", MarkupFormatter.escape(":icon-kin-human-ancient:")),
            GameBase.formatTranslated("TechnologyGroupAlienETC[i18n]: {0} The {BOLD}Alien{/BOLD} technology provides technologies unknown to humans, e.g. antimatter bombs.", MarkupFormatter.escape(":icon-kin-alien:")),
        });

        manualText.appendSubheading(GameBase.translateIn("TechTree[i18n]: Tech Tree", localeKey));
        manualText.appendText(GameBase.translateIn("TechTreeInformationETC[i18n]: The {BOLD}Technology Tree{/BOLD} of each faction can be customized when a game is setup.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("TechTreeDisabledETC[i18n]: {LINE}No Research{/LINE}: by disabling research, the technology tree is generally fixed at the start of the game. No research is available. {BOLD}Important{/BOLD}: enemy technology can still be captured by the relevant troops."),
            GameBase.translate("TechResetFactionsETC[i18n]: {LINE}Tech Reset{/LINE}: all factions are reset to the basic technology tree with just the most basic troops when the game starts. If research is disabled at the same time, all factions will be stuck with just the most basic tech tree throughout the game."),
        });

        // Here the brackets around {0} are part of the pattern itself, so only the escaped token
        // is passed.
        manualText.appendText(GameBase.formatIn(localeKey, "TechTreeResearchPointsETC[i18n]: To advance one's tech tree, one needs to collect \"Research Points\" [{0}]. Research Points can be gathered by building a {BOLD}Research Center{/BOLD} on the map. The research center slowly generates research points which can then be used for the tech tree.", MarkupFormatter.escape(":icon-vol-research:")));

        manualText.appendText(GameBase.translateIn("TechTreeLimitationsETC[i18n]: Please be aware of the following limitations.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("TechLimitationEverythingResearchedETC[i18n]: {LINE}Everything Researched{/LINE}: don't build a {BOLD}Research Center{/BOLD} when everything is already researched. Instead, reclaim your research center for additional income."),
            GameBase.translate("TechLimitationBuildingETC[i18n]: {LINE}Build Constraints{/LINE}: having e.g. researched \"Napalm\" tech will not automatically grant napalm troops. Also make sure that you e.g. researched \"Ballistics\"."),
        });

        manualText.appendSubheading(GameBase.translateIn("Economy[i18n]: Economy", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "EconomyOverviewThauriumETC[i18n]: The main building material is \"Matter\" [{0}] which can be used to build most structures and troops. Matter can be produced from {BOLD}Thaurium Ore{/BOLD} or {BOLD}T-Crystals{/BOLD}. Thaurium is stable element 140 in the periodic table of elements.", MarkupFormatter.escape(":icon-vol-matter:")));

        manualText.appendNumberedList(new String[]{
            GameBase.translate("EconomyHarvesterETC[i18n]: {LINE}Harvester{/LINE}: Harvesters are able to mine Thaurium fields. The Thaurium needs to then be dropped into an Ore Refinery for processing. Please be aware that not all maps have Thaurium fields."),
            GameBase.translate("EconomyOreRefineryInfoETC[i18n]: {LINE}Ore Refinery{/LINE}: The refinery takes raw Thaurium ore from harvesters and converts the ore into Matter. Please note that the area immediately next to a refinery will not be mined. To harvest everything, it's best to place a refinery next to an ore field, not on top of it."),
            GameBase.translate("EconomyTCollectorETC[i18n]: {LINE}T-Collector{/LINE}: The T-Collector is able to produce Matter directly when place upon Thaurium Crystals."),
            GameBase.translate("EconomyMatterFabricatorETC[i18n]: {LINE}Matter Fabricator{/LINE}: The matter fabricator is capable of converting dark matter in the air to regular Matter. The fabricator has a high initial cost and requires power to run."),
        });

        // The decay rate is written directly into the text as 0.03%, not passed as an argument.
        manualText.appendText(GameBase.formatIn(localeKey, "EconomyUraniumETC[i18n]: An additional element \"Uranium\" [{0}] can directly be mined via {LINE}Uranium Miners{/LINE}. The Uranium can be utilized to construct troops that are capable of high-yield nuclear bombs. Please be aware that Uranium fields are radioactive and cause damage to troops and structures other than Uranium miners. Also note that collected Uranium decays at a rate of {CODE}0.03%{/CODE} per minute, so use it or lose it.", MarkupFormatter.escape(":icon-vol-uranium:")));
        manualText.appendText(GameBase.translateIn("EconomyUraniumFabricatorETC[i18n]: If available, a {LINE}Uranium Fabricator{/LINE} allows converting matter into Uranium. Due to a rather bad conversion ratio, it is recommended to turn off the converter when not needed anymore.", localeKey));

        manualText.appendText(GameBase.translateIn("EconomyConstructionAbortETC[i18n]: Aborting constructions and recycling troops is handled as follows.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("EconomyConstructionAbortEarlyETC[i18n]: {LINE}Early Abort{/LINE}: if a construction is cancelled early before a builder has started to build it, {CODE}100%{/CODE} of the cost is returned."),
            GameBase.translate("EconomyConstructionAbortLateETC[i18n]: {LINE}Late Abort{/LINE}: aborting a construction late after a builder has commenced construction, then only {CODE}50%{/CODE} of the cost is returned."),
            GameBase.translate("EconomyRecyclingTroopsETC[i18n]: {LINE}Recycling{/LINE}: some troops can be recycled in their corresponding factory where they were produced. Generally {CODE}50%{/CODE} of the initial cost is returned after recycling completes. Humans and animals can generally not be recycled for obvious reasons."),
        });

        manualText.appendText(GameBase.translateIn("EconomyRecyclingAndHostedETC[i18n]: Removal of troops and structures will result in their hosted troops, i.e. the troops contained within, to perish. No assets are returned for the hosted troops, they are simply destroyed.", localeKey));

        manualText.appendSubheading(GameBase.translateIn("PowerGrid[i18n]: Power Grid", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "PowerGridOverviewETC[i18n]: Energy [{0}] is required to power most structures. Each connected grid operates independently. No power is transferred between independent grids. For best practice, try to connect all grids together.", MarkupFormatter.escape(":icon-vol-energy:")));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("SolarPanelsETC[i18n]: {LINE}Solar Panels{/LINE}: Produce power during day time only. Production is limited power when the sun goes up or down."),
            GameBase.translate("WindmillETC[i18n]: {LINE}Windmill{/LINE}: Produces power from wind. No energy is produced if there is no wind."),
            GameBase.translate("GeothermalPlantETC[i18n]: {LINE}Geothermal Plant{/LINE}: Provides constant power from thermal vents."),
            GameBase.translate("FusionReactorETC[i18n]: {LINE}Fusion Reactor{/LINE}: Provides constant power from fusion reaction. The fusion reactor is not available to every faction."),
            GameBase.formatTranslated("AccumulatorStoreETC[i18n]: {LINE}Accumulator{/LINE}: Acts like a battery [{0}]. The accumulator stores power when production is greater than {CODE}100%{/CODE}. It releases power back to the grid when energy production falls below {CODE}100%{/CODE}.", MarkupFormatter.escape(":icon-vol-battery:")),
            GameBase.translate("PowerPolesETC[i18n]: {LINE}Power Poles{/LINE}: Regular power poles connect structures to your power grids. Large power poles allow for transport of power over long distances. Underground power poles allow to connect caves to the outside world."),
        });
        manualText.appendText(GameBase.translateIn("PowerGridToEnemyETC[i18n]: Please be aware that it is possible to connect to an {BOLD}enemy power grid{/BOLD}. All power on a connected grid is shared. That means the power produced and consumed is divided between you and your enemy. You can use the tactic to {BOLD}steal{/BOLD} power from your enemy, or vice-versa your enemy can do the same on you.", localeKey));

        manualText.appendSubheading(GameBase.translateIn("Environment[i18n]: Environment", localeKey));
        manualText.appendText(GameBase.translateIn("EnvironmentFactorsOverviewETC[i18n]: The following {BOLD}environmental factors{/BOLD} are available:", localeKey));
        // The day-night length is passed as 20, a long, into {0}.
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("DayNightCycleETC[i18n]: {LINE}Day-Night Cycles{/LINE}: If enabled, a game has default day-night cycle of {CODE}{0}{/CODE} minutes. Solar panels do not work during the night.", 20L),
            GameBase.translate("WindEffectETC[i18n]: {LINE}Wind{/LINE}: There is a variable wind factor evenly applied to the whole map. The wind factor affects power production by windmills."),
            GameBase.translate("RainEffectETC[i18n]: {LINE}Rain{/LINE}: Weapon systems can be affected by rain or not work at all during rain. Solar panels have reduced output during rain. Some heavy tanks have reduced speed during rain."),
            GameBase.translate("SolarFlaresEffectETC[i18n]: {LINE}Solar Flares{/LINE}: Solar flare activity disrupts all power production and can affect some weapon systems. Some troops such as drones can not move during solar flares"),
            GameBase.translate("DispersionFieldEffectETC[i18n]: {LINE}Dispersion Field{/LINE}: A dispersion field is caused by quantum fluctuations that produce high-energy radiation spikes. Improperly shielded troops can get damaged and destroyed by the radiation."),
        });

        manualText.appendText(GameBase.translateIn("EnvironmentHiddenCaveOverviewETC[i18n]: Some maps feature {BOLD}hidden caves{/BOLD} with the following properties:", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("HiddenCaveVisibilityETC[i18n]: {LINE}Visibility{/LINE}: The insides of caves are hidden unless troops enter them. Structures within a cave with a vision radius also make a cave visible."),
            GameBase.translate("HiddenCaveDefenseETC[i18n]: {LINE}Defense{/LINE}: Caves can only be attack from within. Nukes or bombs that are dropped on a cave give no damage to the troops inside."),
            GameBase.translate("HiddenCaveAttackETC[i18n]: {LINE}Attack{/LINE}: Weapons that are fired from within don't leave the boundaries of a cave."),
            GameBase.translate("HiddenCaveFlyingTroops[i18n]: {LINE}Flying Troops{/LINE}: Flying troops can not operate within a cave. If an aircraft carrier enters a cave, troops can neither take off nor land."),
            GameBase.translate("HiddenCavePowerLines[i18n]: {LINE}Power Lines{/LINE}: To connect power to a cave, an underground power conduit needs to be utilized as hanging wires can't be used."),
        });

        manualText.appendSubheading(GameBase.translateIn("Combat[i18n]: Combat", localeKey));
        manualText.appendText(GameBase.translateIn("CombatInformationETC[i18n]: The following general rules determine the strength and weaknesses of a unit in combat:", localeKey));
        // The experience entry fills five placeholders: start 100, cap 350 and three bracketed
        // level icons in increasing order. The commander and handicap entries pass 100 and 33.
        manualText.appendNumberedList(new String[]{
            GameBase.translate("CombatWeaponsETC[i18n]: {LINE}Weapons{/LINE}: Weapons used during combat have different shooting rates, areas of impact and damage capability depending which armor they hit. For example shell type weapons are strong against structures but less effective against other armors."),
            GameBase.formatTranslated("CombatWeaponsEMPETC[i18n]: {LINE}Weapons/EMP{/LINE} [{0}]: Electromagnetic Pulse (EMP) weapons don't damage a unit but instead stun it for a certain amount of time. If an EMP defense is available, the unit will continue moving as normal. The effect is limited improperly shielded mechanized troops and structures.", MarkupFormatter.escape(":icon-obj-emp:")),
            GameBase.formatTranslated("CombatWeaponsPSYETC[i18n]: {LINE}Weapons/PSY{/LINE} [{0}]: Mind-Control, a.k.a 'PSY', weapons don't damage a unit but instead stun it for a certain amount of time. Mind-control weapons affect organic troops only.", MarkupFormatter.escape(":icon-obj-psy:")),
            GameBase.translate("CombatArmorETC[i18n]: {LINE}Armor{/LINE}: Armor defines how well a unit is protected against weapon impacts and EMP/PSY attacks. For example lasers are strong against mechanized troops but weaker against soldiers."),
            GameBase.formatTranslated("CombatShieldETC[i18n]: {LINE}Shields{/LINE} [{0}]: Shields provide additional protection from weapon impacts. Shielded troops are generally weak against EMP [{1}] weapons. See below for further details.", MarkupFormatter.escape(":icon-obj-shield:"), MarkupFormatter.escape(":icon-obj-emp:")),
            GameBase.formatTranslated("CombatExperienceETC[i18n]: {LINE}Experience{/LINE}: The more weapons are shot, the higher the experience a unit acquires. The higher the experience, the less damage a unit takes. The experience starts at {CODE}{0}%{/CODE} and is capped at {CODE}{1}%{/CODE}. Damage and EMP stun durations are proportionally reduced. Experience icons with increasing order are given as {2}, {3} and {4}.", 100, 350, "[" + MarkupFormatter.escape(":icon-exp-level1:") + "]", "[" + MarkupFormatter.escape(":icon-exp-level2:") + "]", "[" + MarkupFormatter.escape(":icon-exp-level3:") + "]"),
            GameBase.formatTranslated("CombatCommanderXETC[i18n]: {LINE}Commander{/LINE}: A commander gives an attack bonus of up to {CODE}+{0}%{/CODE}. See below for details.", 100),
            GameBase.formatTranslated("CombatHandicapSystemXETC[i18n]: {LINE}Handicap{/LINE}: If handicaps are enabled, damage for less powerful factions is reduced by up to {CODE}-{0}%{/CODE} during combat. See below for details.", 33),
        });

        manualText.appendText(GameBase.translateIn("CombatSpecificETC[i18n]: Specifically, the following type of armaments are available:", localeKey));
        // The last three armament entries are null when time travel is off. The array keeps the
        // same length either way, and the nulls are handed to appendNumberedList as they are.
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("CombatArmamentMeleeETC[i18n]: {LINE}Melee{/LINE} [{0}]: Melee is strong against humanoids. E.g. dogs are highly effective against soldiers once they are in melee range.", MarkupFormatter.escape(":icon-obj-melee:")),
            GameBase.translate("CombatArmamentMeleeStructuresETC[i18n]: {LINE}Melee/Structures{/LINE}: wall breakers are highly effective against walls and structures but need to be in melee range."),
            GameBase.translate("CombatArmamentSabotageETC[i18n]: {LINE}Sabotage{/LINE}: Spies and cloaked agents are highly effective against structures but need to be in melee range."),
            GameBase.formatTranslated("CombatArmamentBulletETC[i18n]: {LINE}Bullets{/LINE} [{0}][{1}]: Bullets are generally weak, but are strong against soldiers and can penetrate shields. Dual-bullets are stronger than their single-bullet counterparts.", MarkupFormatter.escape(":icon-obj-bullet:"), MarkupFormatter.escape(":icon-obj-bullet-dual:")),
            GameBase.formatTranslated("CombatArmamentShellETC[i18n]: {LINE}Shell{/LINE} [{0}]: Shell weapons are great against structures.", MarkupFormatter.escape(":icon-obj-shell:")),
            GameBase.formatTranslated("CombatArmamentShellArtilleryETC[i18n]: {LINE}Shell/Artillery{/LINE} [{0}]: Same as shell-type weapons but able to reach far-away targets. Weak against moving targets.", MarkupFormatter.escape(":icon-obj-shell-artillery:")),
            GameBase.formatTranslated("CombatArmamentMissileETC[i18n]: {LINE}Missiles{/LINE} [{0}]: Missiles are great against air units and moving targets.", MarkupFormatter.escape(":icon-obj-missile:")),
            GameBase.formatTranslated("CombatArmamentMissileCruiseETC[i18n]: {LINE}Cruise Missile{/LINE} [{0}]: Missiles that reach far-away targets deep in enemy territory.", MarkupFormatter.escape(":icon-obj-missile-cruise:")),
            GameBase.formatTranslated("CombatArmamentBombETC[i18n]: {LINE}Bombs{/LINE} [{0}]: Bombs inflict cluster damage to all units in an area. Less affective against structures and mechanized troops.", MarkupFormatter.escape(":icon-obj-bomb:")),
            GameBase.formatTranslated("CombatArmamentNuclearETC[i18n]: {LINE}Nuclear Arms{/LINE} [{0}]: Nuclear arms are highly effective against most troops and wreak havoc on enemy troops. Available as bombs or even landmines.", MarkupFormatter.escape(":icon-obj-nuclear:")),
            GameBase.formatTranslated("CombatArmamentTorpedoesETC[i18n]: {LINE}Torpedoes{/LINE} [{0}]: Torpedoes are highly effective against ships (including hover tanks).", MarkupFormatter.escape(":icon-obj-torpedo:")),
            GameBase.formatTranslated("CombatArmamentFlamesETC[i18n]: {LINE}Flames{/LINE} [{0}]: Flamethrowers are highly effective against soldiers and structures (excluding walls).", MarkupFormatter.escape(":icon-obj-flame:")),
            GameBase.formatTranslated("CombatArmamentNapalmETC[i18n]: {LINE}Napalm{/LINE} [{0}]: Napalm weapons are highly effective against soldiers and structures which can spread over a larger area.", MarkupFormatter.escape(":icon-obj-napalm:")),
            GameBase.formatTranslated("CombatArmamentLaserETC[i18n]: {LINE}Laser{/LINE} [{0}]: Laser is great against mechanized troops. It is weak against shields or structures.", MarkupFormatter.escape(":icon-obj-laser:")),
            GameBase.formatTranslated("CombatArmamentAlienLaserETC[i18n]: {LINE}Alien Laser{/LINE} [{0}]: The Alien Laser is great against mechanized troops. It is weak against shields or structures.", MarkupFormatter.escape(":icon-obj-laser-alien:")),
            GameBase.translate("CombatArmamentRadiationETC[i18n]: {LINE}Radiation{/LINE}: Radiation damage is inflicted to most troops besides Uranium Miners and shielded troops."),
            GameBase.formatTranslated("CombatArmamentInverterBeamETC[i18n]: {LINE}Inverter Beam{/LINE} [{0}]: Inverter beams are great at capturing enemy structures, but are overall weak otherwise.", MarkupFormatter.escape(":icon-obj-inverter:")),
            GameBase.formatTranslated("CombatArmamentExtractorBeamETC[i18n]: {LINE}Extractor Beam{/LINE} [{0}]: Extractor beams are great at extracting technologies of enemy troops, but are generally weak otherwise.", MarkupFormatter.escape(":icon-obj-extractor:")),
            GameBase.formatTranslated("CombatArmamentAssimilatorBeamETC[i18n]: {LINE}Assimilator Beam{/LINE} [{0}]: Assimilator beams are great at turning troops to be your own.", MarkupFormatter.escape(":icon-obj-assimilator-beam:")),
            GameBase.formatTranslated("CombatArmamentAntimatterETC[i18n]: {LINE}Antimatter{/LINE} [{0}]: Antimatter is devastating against any troops in its vicinity.", MarkupFormatter.escape(":icon-obj-antimatter:")),
            GameBase.formatTranslated("CombatArmamentPlasmaBoltETC[i18n]: {LINE}Plasma Bolt{/LINE} [{0}]: Highly effective weapon against close-range targets.", MarkupFormatter.escape(":icon-obj-plasma-bolt:")),
            GameBase.formatTranslated("CombatArmamentPlasmaMissileETC[i18n]: {LINE}Plasma Missile{/LINE} [{0}]: Highly effective weapon against far-range targets.", MarkupFormatter.escape(":icon-obj-plasma-missile:")),
            GameBase.formatTranslated("CombatArmamentPlasmaTorpedoETC[i18n]: {LINE}Plasma Torpedo{/LINE} [{0}]: Highly effective weapon against underwater targets.", MarkupFormatter.escape(":icon-obj-plasma-torpedo:")),
            GameBase.formatTranslated("CombatArmamentEMPStunETC[i18n]: {LINE}EMP (Stun){/LINE} [{0}]: An EMP (Electromagnetic Pulse) can stun mechanized troops or turrets. No damage is inflicted but the object is disabled for several seconds. EMP is ineffective against humans or animals. Weapon types include (1) EMP bombs which inflict a temporary effect up to a minute or more. (2) EMP fields provide a lasting effect as long as the unit or structure causing the EMP field is active.", MarkupFormatter.escape(":icon-obj-emp:")),
            GameBase.formatTranslated("CombatArmamentPSYStunETC[i18n]: {LINE}PSY (Stun){/LINE} [{0}]: A PSY-field can stun organic troops via mind control. No damage is inflicted but the object is disabled for several seconds. PSY is ineffective against mechanized troops.", MarkupFormatter.escape(":icon-obj-psy:")),
            GameBase.formatTranslated("CombatArmamentHologramETC[i18n]: {LINE}Hologram{/LINE} [{0}]: Hologram projectiles inflict no damage and only serve as decoy.", MarkupFormatter.escape(":icon-obj-decoy:")),
            GameBase.formatTranslated("CombatArmamentBlanksETC[i18n]: {LINE}Blanks{/LINE} [{0}]: Projectiles inflicting no or very limited damage and only serve as decoy.", MarkupFormatter.escape(":icon-obj-blank:")),
            GameBase.formatTranslated("CombatArmamentLandmineETC[i18n]: {LINE}Landmines{/LINE} [{0}]: Landmine inflict cluster damage to all units in an area when an enemy unit drives over it. Landmines can also be triggered manually as needed.", MarkupFormatter.escape(":icon-obj-blast:")),
            timeTravel
                ? GameBase.formatTranslated("CombatArmamentChronoETC[i18n]: {LINE}Chrono{/LINE} [{0}]: Time-travel capability.", MarkupFormatter.escape(":icon-obj-chrono:"))
                : null,
            timeTravel
                ? GameBase.formatTranslated("CombatArmamentTimePastETC[i18n]: {LINE}Past-Time{/LINE} [{0}]: Functionality into the past.", MarkupFormatter.escape(":icon-obj-time-past:"))
                : null,
            timeTravel
                ? GameBase.formatTranslated("CombatArmamentTimeFutureETC[i18n]: {LINE}Future-Time{/LINE} [{0}]: Functionality into the future.", MarkupFormatter.escape(":icon-obj-time-future:"))
                : null,
        });

        manualText.appendText(GameBase.translateIn("CombatAutoRegenerateETC[i18n]: Some host such as {BOLD}Battleships{/BOLD} and {BOLD}Aircraft Carriers{/BOLD} are able to auto-regenerate destroyed short-range units including fighter jets and helicopters. When such a unit is lost, a new one is created in its place. Please be aware that rebuilding a new unit is slow and incurs the original cost. The option to regenerate can be disabled.", localeKey));

        manualText.appendSubheading(GameBase.translateIn("FogOfWar[i18n]: Fog of War", localeKey));
        manualText.appendText(GameBase.translateIn("FogOfWarInformationETC[i18n]: Troops that are outside the vision range, i.e. in fog of war, cannot be seen. The following rules apply.", localeKey));
        // Fog chapter: a numbered list of the two kinds of concealment, then two bullet lists
        // through appendList, whose numeric arguments are 0 and 0 here.
        manualText.appendNumberedList(new String[]{
            GameBase.translate("FogOfWarVisionETC[i18n]: {LINE}Fog of War{/LINE}: fog of war prevents seeing both movable and static objects outside the vision range. However, some permanent objects might remain visible once discovered."),
            GameBase.translate("FogOfShroudETC[i18n]: {LINE}Shroud{/LINE}: shroud represents unexplored territory and hides certain elements from the map. Areas need to be scouted to see all the details of the map. Nothing can be built in shrouded areas until discovered."),
        });
        manualText.appendText(GameBase.translateIn("FogOfWarRelatedPhenomenaETC[i18n]: The following limits detection.", localeKey));
        manualText.appendList(0, new String[]{
            GameBase.translate("FogOfWarWeatherCloudsETC[i18n]: {LINE}Weather Clouds{/LINE}: weather clouds over the terrain will slightly limit the radar range for regular radar.")
        }, 0);
        manualText.appendText(GameBase.translateIn("FogOfWarRelatedTechnologyETC[i18n]: The following detection and jamming technologies are available.", localeKey));
        manualText.appendList(0, new String[]{
            GameBase.translate("FogOfWarRadarNormalETC[i18n]: {LINE}Regular Radar{/LINE}: a regular radar has normal vision up to a certain range. The radar cannot detect cloaked troops."),
            GameBase.translate("FogOfWarRadarOmniETC[i18n]: {LINE}Omni Radar{/LINE}: an omni radar can detect cloaked troops. The range of vision is generally reduced compared to the regular radar"),
            GameBase.translate("FogOfWarRadarJammingETC[i18n]: {LINE}Radar Jammer{/LINE}: a radar jammer can reduce vision of the regular radar. A radar jammer is present if no vision is available for an area. Moving (a) more troops near the jammer or (b) using an omni radar will restore vision. Building multiple radar jammers in an area, will increase the jamming strength."),
        }, 0);

        manualText.appendSubheading(GameBase.translateIn("MapSymbols[i18n]: Map Symbols", localeKey));
        manualText.appendText(GameBase.translateIn("MapSymbolsOverviewETC[i18n]: Here is a list of important {BOLD}indicator symbols{/BOLD} and what they mean.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("MapSymbolAutoMovementHostETC[i18n]: {0} Indicates for a host, that troops that belong to it will be set to auto-movement.", MarkupFormatter.escape(":icon-mnt-guided:")),
            GameBase.formatTranslated("MapSymbolAutoMovementETC[i18n]: {0} Indicates a unit is set to auto-movement. E.g. building or auto-patrol.", MarkupFormatter.escape(":icon-mov-guided:")),
            GameBase.formatTranslated("MapSymbolAutoFiringETC[i18n]: {0} Indicates a unit turned auto-firing off. It will not shoot unless told to do so.", MarkupFormatter.escape(":icon-aim-halted:")),
            GameBase.formatTranslated("MapSymbolPatrolMovementETC[i18n]: {0} Indicates a unit is following a patrol path.", MarkupFormatter.escape(":icon-mov-patrol:")),
            GameBase.formatTranslated("MapSymbolJobExecutionETC[i18n]: {0} Indicates a unit is executing a job, e.g. construct a building.", MarkupFormatter.escape(":icon-mov-jobber:")),
            GameBase.formatTranslated("MapSymbolUnloadAtTargetETC[i18n]: {0} Indicates a unit will unload the troops when it reaches the target area, e.g. a beach.", MarkupFormatter.escape(":icon-mov-unload:")),
            GameBase.formatTranslated("MapSymbolUpdatingETC[i18n]: {0} Indicates a unit is set to be updated.", MarkupFormatter.escape(":icon-gen-update:")),
            GameBase.formatTranslated("MapSymbolDeletionETC[i18n]: {0} Indicates a unit is marked for deletion.", MarkupFormatter.escape(":icon-gen-delete:")),
            GameBase.formatTranslated("MapSymbolRepairETC[i18n]: {0} Indicates a unit is marked for repair and will do so if possible.", MarkupFormatter.escape(":icon-hit-repair:")),
            GameBase.formatTranslated("MapSymbolBrokenPathETC[i18n]: {0} Indicates that a unit cannot find a path to the target (path is blocked or impossible to reach).", MarkupFormatter.escape(":icon-mov-broken:")),
            GameBase.formatTranslated("MapSymbolDriverMissingETC[i18n]: {0} Indicates that the unit needs a driver to move. E.g. the jeep needs a soldier to drive the vehicle.", MarkupFormatter.escape(":icon-mov-driver:")),
            GameBase.formatTranslated("MapSymbolNoJobETC[i18n]: {0} Indicates a unit doesn't have a job.", MarkupFormatter.escape(":icon-job-idling:")),
            GameBase.formatTranslated("MapSymbolPowWarningETC[i18n]: {0} Indicates that power is not at {CODE}100%{/CODE}. Try to increase power production.", MarkupFormatter.escape(":icon-pow-warner:")),
            GameBase.formatTranslated("MapSymbolPowFailedETC[i18n]: {0} Indicates that no power is available. Make sure the relevant structure is connected to power.", MarkupFormatter.escape(":icon-pow-failed:")),
            GameBase.formatTranslated("MapSymbolJmpAbsentETC[i18n]: {0} Indicates that no target jump location is selected. Connect to an endpoint.", MarkupFormatter.escape(":icon-jmp-absent:")),
            GameBase.formatTranslated("MapSymbolHousingETC[i18n]: {0} A town center that can be captured.", MarkupFormatter.escape(":icon-inf-housed:")),
        });
        manualText.appendText(GameBase.translateIn("MapSymbolBuildingETC[i18n]: Here is a list of important {BOLD}error symbols{/BOLD} when building structures.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("MapSymbolBuildErrorFundingETC[i18n]: {0} Indicates that you don't have enough funds available to build the givens object.", MarkupFormatter.escape(":icon-err-funding:")),
            GameBase.formatTranslated("MapSymbolBuildErrorPlacingETC[i18n]: {0} Indicates a general placing error, such as water-land mismatch, blocked location, area missing a required resource or otherwise invalid as indicated by the text provided.", MarkupFormatter.escape(":icon-err-placing:")),
            GameBase.formatTranslated("MapSymbolBuildErrorPlacingLocalETC[i18n]: {0} Indicates that you cannot place any more on the given {BOLD}sector{/BOLD}. A sector is considered an fully connected part of land (or water). It would allow ground troops to move to every location without requiring a transport. It could be an island or part of a larger landmass divided by mountains.", MarkupFormatter.escape(":icon-err-placing-local:")),
            GameBase.formatTranslated("MapSymbolBuildErrorPlacingGlobeETC[i18n]: {0} Indicates that you cannot place any more of the object on the map. You reached the limit.", MarkupFormatter.escape(":icon-err-placing-globe:")),
            GameBase.formatTranslated("MapSymbolBuildErrorOutsideETC[i18n]: {0} Indicates that you are trying to build in an area not visible to you.", MarkupFormatter.escape(":icon-err-outside:")),
        });

        manualText.appendSubheading(GameBase.translateIn("Cloaking[i18n]: Cloaking", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "CloakVisibilityETC[i18n]: Some troops are able to operate in cloaked mode [{0}]. They are only visible under the following conditions:", MarkupFormatter.escape(":icon-obj-cloak:")));
        // appendList is called with 4 and 3 for the cloaking, shield, hologram, teleporter and
        // commando-robot lists, unlike the 0 and 0 of the fog lists and the 1 and 0 of the batch
        // summary.
        manualText.appendList(4, new String[]{
            GameBase.formatTranslated("CloakVisionRadarETC[i18n]: An omni radar [{0}] is capable of detecting troops in cloaked mode. Areas where we cannot detect cloaked troops are rendered with black dots on the map (if rendering is enabled in the settings).", MarkupFormatter.escape(":icon-obj-radar:")),
            GameBase.translate("CloakVisionManyTroopsETC[i18n]: If a sufficient number troops have gathered in an area, they are able to see cloaked troops."),
            GameBase.translate("CloakDamagedETC[i18n]: Damaged troops lose their cloak."),
            GameBase.translate("CloakShootingETC[i18n]: Troops firing weapons temporarily lose their cloak."),
            GameBase.translate("CloakSolarFlareETC[i18n]: Troops lose the cloak during solar flare activity."),
        }, 3);

        manualText.appendSubheading(GameBase.translateIn("Shields[i18n]: Shields", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "ShieldsETC[i18n]: Shields [{0}] provide additional protection from enemy fire as follows:", MarkupFormatter.escape(":icon-obj-shield:")));
        manualText.appendList(4, new String[]{
            GameBase.translate("ShieldDefenseBlockedFullyETC[i18n]: Flames and napalm weapons are fully blocked by a shield."),
            GameBase.translate("ShieldDefenseBlockedETC[i18n]: Lasers, radiation and inverter beams are fully absorbed by a shield and only reduce shield strength by a fraction."),
            GameBase.translate("ShieldDefenseBlockedButWeakenETC[i18n]: Bullets, shell, missile and explosions are fully absorbed by a shield but will weaken it."),
            GameBase.translate("ShieldDefenseBlockedBytWeakenBigETC[i18n]: Torpedoes are fully absorbed by a shield, but will weaken it a lot."),
            GameBase.translate("ShieldDefenseUnavailableMeleeETC[i18n]: Shields provide no defense against melee which passes right through."),
            GameBase.translate("ShieldDefenseDestroyETC[i18n]: A single {BOLD}EMP pulse{/BOLD} can fully disable a shield."),
            GameBase.translate("ShieldChargingETC[i18n]: A shield needs to be charged to be functional. As long as the shield is visible, it's fully active, albeit might not be fully charged."),
        }, 3);

        manualText.appendText(GameBase.formatIn(localeKey, "ShieldTypesETC[i18n]: The following type of shields are available:", MarkupFormatter.escape(":icon-obj-shield:")));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("ShieldTypeSphericalETC[i18n]: {LINE}Spherical{/LINE}: shield is extended as spherical defense."),
            GameBase.translate("ShieldTypeIntegratedETC[i18n]: {LINE}Integrated{/LINE}: shield is integrated into the body (chromatic aberration). E.g. used by aliens."),
        });

        manualText.appendSubheading(GameBase.translateIn("HologramAndDecoy[i18n]: Hologram & Decoy", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "HologramAndDecoyETC[i18n]: Hologram and decoy elements [{0}] can be used for disguise. They don't inflict damage to the enemy, but still appear as real troops or objects. They have the following characteristics:", MarkupFormatter.escape(":icon-obj-decoy:")));
        manualText.appendList(4, new String[]{
            GameBase.translate("HologramShootBlankETC[i18n]: If equipped with weapons, they only shoot blanks that don't inflict any damage to the enemy."),
            GameBase.translate("HologramAutoRepairETC[i18n]: Hologram troops show the hologram to the enemy if damaged. They auto-repair and appear as regular non-hologram troops and objects once repair is completed."),
            GameBase.translate("HologramDrawsFireETC[i18n]: Hologram tech makes enemy troops shoot at them giving you time to do damage with your actual troops. Holograms are cheap to build."),
        }, 3);

        manualText.appendSubheading(GameBase.translateIn("Teleporters[i18n]: Teleporters", localeKey));
        manualText.appendText(GameBase.translateIn("TeleportersInformationETC[i18n]: Teleporter relays and endpoints function as follows:", localeKey));
        manualText.appendList(4, new String[]{
            GameBase.formatTranslated("TeleporterRelayETC[i18n]: A teleporter relay [{0}] serves as a entry point. It needs to have an endpoint set as the outgoing node to function. Modern teleporters require large amounts of energy when online and eat up matter while teleporting troops. Friendly units can utilize teleporters but the matter cost to do so is taken from the owner of the teleport.", MarkupFormatter.escape(":icon-obj-portal-out:")),
            GameBase.formatTranslated("TeleporterEndpointETC[i18n]: The teleporter endpoint [{0}] is a passive structure that one can connect to from a relay.", MarkupFormatter.escape(":icon-obj-portal-in:")),
            GameBase.translate("TeleporterFoldableETC[i18n]: The foldable teleporter can be used to create a modern teleporter endpoint. Move the vehicle to the desired location and then transform it to an endpoint."),
            GameBase.translate("TeleDefenseETC[i18n]: A tele-defense tower teleports enemy troops to a tele-defense endpoint. The tower triggers automatically for non-moving troops in the vicinity"),
            GameBase.translate("TeleporterAncientETC[i18n]: Ancient teleporters are fixed structures built by an unknown civilization. Some teleporters are permanently turned on while others can potentially be triggered manually."),
        }, 3);

        manualText.appendSubheading(GameBase.translateIn("CommanderAndVIP[i18n]: Commander & VIP", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "CommanderPurposeETC[i18n]: A commander, depicted by three stars {0}, provides a morale boost to your attacking troops. If there is no commander or the commander is eliminated, the morale boost is not available.", "[" + MarkupFormatter.escape(":icon-top:") + "]"));
        manualText.appendText(GameBase.formatIn(localeKey, "CommanderFactorsETC[i18n]: In detail, the commander provides a {CODE}+{0}%{/CODE} attacking bonus that is divided by the square root of the number of movable attacking troops a faction owns. The more troops, the lesser the effect becomes.", 100));
        // The bonus figures are computed as 100 divided by MathUtil.sqrt of the unit count: 1 unit
        // shows 100, 4 units show 100 / 2 = 50 and 100 units show 100 / 10 = 10, following the
        // rule stated in the paragraph above.
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("CommanderFactor1UnitETC[i18n]: {LINE}1 Unit{/LINE}: {CODE}+{0}%{/CODE} Bonus", 100),
            GameBase.formatTranslated("CommanderFactor4UnitsETC[i18n]: {LINE}4 Units{/LINE}: {CODE}+{0}%{/CODE} Bonus", 100 / MathUtil.sqrt(4)),
            GameBase.formatTranslated("CommanderFactor100UnitsETC[i18n]: {LINE}100 Units{/LINE}: {CODE}+{0}%{/CODE} Bonus", 100 / MathUtil.sqrt(100)),
        });
        manualText.appendText(GameBase.translateIn("CommanderPurposeSupremacyETC[i18n]: For the \"Supremacy\" game mode, a player gets additional points for having their commander alive at the end of the game.", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "VIPPurposeETC[i18n]: A VIP unit or structure, depicted by two stars {0}, needs to be kept alive to not lose a game. If a VIP unit is destroyed and a player is in a team, the whole team loses the game.", "[" + MarkupFormatter.escape(":icon-vip:") + "]"));

        manualText.appendSubheading(GameBase.translateIn("CommandoRobot[i18n]: Commando Robot", localeKey));
        manualText.appendText(GameBase.translateIn("CommandoRobotETC[i18n]: The commando robot is a powerful unit produced by humanity before the apocalypse. The commando robot has the following characteristics:", localeKey));
        manualText.appendList(4, new String[]{
            GameBase.translate("CommandoRobotDriverETC[i18n]: Only humans from before the apocalypse can control the robot. Clones can drive the robot as well."),
            GameBase.translate("CommandoRobotStrengthETC[i18n]: The commando robot is heavily armored and can survive nuclear impacts. The robot is capable of auto-repair."),
            GameBase.translate("CommandoRobotEMPWeaponETC[i18n]: EMP weapons have no effect on the robot."),
            GameBase.translate("CommandoRobotPSYWeaponETC[i18n]: PSY weapons have no effect on troops inside the robot."),
            GameBase.translate("CommandoRobotArmamentETC[i18n]: Equipment consists of large missile able to attack both ground and air units."),
            GameBase.translate("CommandoRobotRadarETC[i18n]: An omni radar allows detection of clocked troops if close by."),
            GameBase.translate("CommandoRobotConstructionETC[i18n]: The commando robot is capable of building and repairing structures as needed."),
        }, 3);

        manualText.appendSubheading(GameBase.translateIn("Satellites[i18n]: Satellites", localeKey));
        manualText.appendText(GameBase.translateIn("SatellitesETC[i18n]: Satellites in orbit provide {BOLD}orbital actions{/BOLD} once their corresponding satellite base stations (abbreviated as SAT-B) are captured:", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("SatelliteOrbitalRadarETC[i18n]: {LINE}Orbital Radar{/LINE}: surveillance satellite giving temporary vision for a selected area."),
            GameBase.translate("SatelliteOrbitalLaserETC[i18n]: {LINE}Orbital Laser{/LINE}: orbital laser strike ability for a limited time anywhere on the map."),
            GameBase.translate("SatelliteOrbitalNukesETC[i18n]: {LINE}Orbital Nukes{/LINE}: nukes launched via orbital satellite."),
            GameBase.translate("SatelliteOrbitalEMPPulseETC[i18n]: {LINE}Orbital EMP-Pulse{/LINE}: orbital EMP-pulse ability for a limited time anywhere on the map."),
        });

        manualText.appendSubheading(GameBase.translateIn("HumanFactions[i18n]: Human Factions", localeKey));
        manualText.appendText(GameBase.translateIn("HumanFactionsOverviewETC[i18n]: The following major factions are available.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("HumanFactionPanAmLeagueETC[i18n]: {LINE}Pan-Am League{/LINE} [{0}]: The Pan-American League was formed by crippled governments in North and Central America. Members are determined to restore order in the world.", MarkupFormatter.escape(":icon-kin-actor-pan-am-league:")),
            GameBase.formatTranslated("HumanFactionThauriumOrderETC[i18n]: {LINE}Thaurium Order{/LINE} [{0}]: A group of Europeans that were the first to master the refinement of Thaurium. Thriving at first, the Thaurium Order have been in constant decline for the past 1000 years.", MarkupFormatter.escape(":icon-kin-actor-thaurium-order:")),
            GameBase.formatTranslated("HumanFactionGatewayUmbrellaETC[i18n]: {LINE}Gateway Umbrella{/LINE} [{0}]: A group of ship-faring island states that formed a defense pact under the name of Gateway Umbrella.", MarkupFormatter.escape(":icon-kin-actor-gateway-umbrella:")),
            GameBase.formatTranslated("HumanFactionPeoplesArmyETC[i18n]: {LINE}People's Army{/LINE} [{0}]: The apocalypse led to a great deal of change, both geographically and socially. Opportunities arose for those at the bottom. The People's Liberation Army is a remnant of past revolutions across Asia during that time. Members fight for absolute equality for all of mankind.", MarkupFormatter.escape(":icon-kin-actor-peoples-army:")),
            GameBase.formatTranslated("HumanFactionImperialistsETC[i18n]: {LINE}Imperialists{/LINE} [{0}]: Located on the former Russian territory its people, the Siberian Imperialists, are continuing to live on. Their aim is to restore the past Russian empire to former glory.", MarkupFormatter.escape(":icon-kin-actor-imperialists:")),
            GameBase.formatTranslated("HumanFactionDisciplesETC[i18n]: {LINE}Disciples{/LINE} [{0}]: Taking the apocalypse as a holy sign, Disciples of New Faith formed a new religion and gained many deeply loyal followers. While pure in ideal, they take drastic measures when dealing with unbelievers.", MarkupFormatter.escape(":icon-kin-actor-disciples:")),
            GameBase.formatTranslated("HumanFactionIronCompanyETC[i18n]: {LINE}Iron Company{/LINE} [{0}]: A company that was already waging mercenary wars before the apocalypse happened. With a strong militaristic background, Iron Company eventually formed their own nation.", MarkupFormatter.escape(":icon-kin-actor-iron-company:")),
            GameBase.formatTranslated("HumanFactionOmniTechETC[i18n]: {LINE}OmniTech{/LINE} [{0}]: A wealthy mogul and head of OmniTech foresaw mankind's destruction and created a vast bunker network before the apocalypse. His followers survived mostly unharmed and are continuing to thrive in what remains of the world.", MarkupFormatter.escape(":icon-kin-actor-omni-tech:")),
            GameBase.formatTranslated("HumanFactionDominionETC[i18n]: {LINE}Dominion{/LINE} [{0}]: The Dominion formed as a result of those who disagreed with the changes happening during the revolution in Asia and are an opposing force to the People's Liberation Army.", MarkupFormatter.escape(":icon-kin-actor-dominion:")),
            GameBase.formatTranslated("HumanFactionAscendantsETC[i18n]: {LINE}Ascendants{/LINE} [{0}]: The apocalypse wasn't the end for everyone. The Ascendants saw it as a new beginning and founded a new civilization with peaceful principles. However, that does not stop them from fielding an army when they need to defend their homeland from intruders.", MarkupFormatter.escape(":icon-kin-actor-ascendants:")),
            GameBase.formatTranslated("HumanFactionMayansETC[i18n]: {LINE}Mayans{/LINE} [{0}]: The Mayan Crusaders from a long dead civilization reappeared just before the apocalypse. Able to foresee doom, they were able to survive relatively unharmed and have gained followers ever since. They believe the universe to be a finite hypersphere while most others believe it to be infinite and flat.", MarkupFormatter.escape(":icon-kin-actor-mayans:")),
            GameBase.formatTranslated("HumanFactionAncientsETC[i18n]: {LINE}Ancients{/LINE} [{0}]: A highly aggressive faction that has appeared around ancient sites just a little over 100 years ago. Very little is know about their ambitions.", MarkupFormatter.escape(":icon-kin-actor-ancients:")),
            GameBase.formatTranslated("HumanFactionRenegadeForcesETC[i18n]: {LINE}Renegade Forces{/LINE} [{0}]: Independent renegade forces that roam and attack other factions freely.", MarkupFormatter.escape(":icon-kin-actor-renegade-forces:")),
        });

        manualText.appendText(GameBase.translateIn("HumanCoalitionsOverviewETC[i18n]: The following major coalitions are available.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("HumanCoalitionGRAETC[i18n]: {LINE}GRA (Global Restoration Alliance){/LINE} [{0}]: The is a group of factions dedicated to restoring the former order to earth.", MarkupFormatter.escape(":icon-kin-group-gra:")),
            GameBase.formatTranslated("HumanCoalitionELCETC[i18n]: {LINE}ELC (Earth Liberation Coalition){/LINE} [{0}]: The ELC is a group of factions believing in totalitarian policies to be the answer to humanity's future.", MarkupFormatter.escape(":icon-kin-group-elc:")),
            GameBase.formatTranslated("HumanCoalitionIDBETC[i18n]: {LINE}IDB (Independent Defense Bloc){/LINE} [{0}]: The IDB is a group of independent factions with mutual defense agreement.", MarkupFormatter.escape(":icon-kin-group-idb:")),
        });

        manualText.appendSubheading(GameBase.translateIn("ManualHumanStructures[i18n]: Human Structures", localeKey));
        manualText.appendText(GameBase.translateIn("ManualHumanStructuresOverviewETC[i18n]: Below is a list of human structures that appear in the game with their speciality.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("StructureResearchCenterETC[i18n]: {LINE}Research Center{/LINE}: produces research points which can be used to advance the technology tree."),
            GameBase.translate("StructureCivilianHousingETC[i18n]: {LINE}Civilian Housing{/LINE}: produces laborers and militia. Increases the cap of how many civilian troops one can own."),
            GameBase.translate("StructureCivilianHospitalETC[i18n]: {LINE}Civilian Hospital{/LINE}: produces medics which can heal humanoid troops."),
            GameBase.translate("StructureCivilianRepairShopETC[i18n]: {LINE}Civilian Repair Shop{/LINE}: produces jeeps."),
            GameBase.translate("StructureCivilianHarborETC[i18n]: {LINE}Civilian Harbor{/LINE}: produces speedboats and dolphins."),
            GameBase.translate("StructureCivilianHeliportETC[i18n]: {LINE}Civilian Heliport{/LINE}: produces the Hellfire Huey."),
            GameBase.translate("StructureCivilianFactoryETC[i18n]: {LINE}Civilian Factory{/LINE}: produces matter. No matter is produced if the factory is damaged."),
            GameBase.translate("StructureRoboticsETC[i18n]: {LINE}Robotics{/LINE}: produces construction robots and other misc. robot-like troops."),
            GameBase.translate("StructureBarracksETC[i18n]: {LINE}Barracks{/LINE}: produces soldiers. Soldiers are generally weak but are unaffected by EMP."),
            GameBase.translate("StructureEngineeringETC[i18n]: {LINE}Engineering{/LINE}: produces miners and misc. specialized troops."),
            GameBase.translate("StructureFactoriesETC[i18n]: {LINE}Factories{/LINE}: produce tanks and misc. specialized troops."),
            GameBase.translate("StructureGasExtractorETC[i18n]: {LINE}Gas Extractor{/LINE}: some factories, e.g. the hovertank factory, require a gas extractor to be placed beforehand. Gas extractors drill into the earth to connect to natural gas reservoirs. While the extractor is initializing (indicated by a red blinking color), no related structures such as the hovertank factory can be placed."),
            GameBase.translate("StructureShipyardsETC[i18n]: {LINE}Shipyards{/LINE}: produce ships and submarines. The grand shipyard builds larger ships than the regular shipyard (for obvious reasons)."),
            GameBase.translate("StructureHangarAndAirfieldETC[i18n]: {LINE}Hangar{/LINE} & {LINE}Airfield{/LINE}: the hangar produces planes and helicopters. The airfield allows stationing the troops, where they are refueled, reloaded and fixed."),
            GameBase.translate("StructureDroneFactoryETC[i18n]: {LINE}Drone Factory{/LINE}: builds drones. Limited to factions that have drone technology."),
            GameBase.translate("StructureAirshipFactoryETC[i18n]: {LINE}Airship Factory{/LINE}: builds airships. Limited to factions that have airship technology."),
            GameBase.translate("StructureBallisticMissileSiloETC[i18n]: {LINE}Ballistic Missile Silo{/LINE}: produces and stations ballistic missiles."),
            GameBase.translate("StructureCruiseMissileSiloETC[i18n]: {LINE}Cruise Missile Silo{/LINE}: produces and stations cruise missiles."),
            GameBase.translate("StructureTurretsETC[i18n]: {LINE}Turrets{/LINE}: turrets provide fixed auto-defense against land, sea and air attacks."),
            GameBase.formatTranslated("StructureTransformerTurretETC[i18n]: {LINE}Transformer Turret{/LINE} [{0}]: can switch its form to look like a rock to distract enemies.", MarkupFormatter.escape(":icon-obj-transformer:")),
            GameBase.translate("StructureGuardTowerETC[i18n]: {LINE}Guard Tower{/LINE}: can host soldiers which are able to defend from within the guard tower. Allows soldiers to e.g. fire over walls. Good location for a sniper."),
            GameBase.translate("StructureMissileDefenseETC[i18n]: {LINE}Missile Defense{/LINE}: can shoot down ballistic missiles."),
            GameBase.formatTranslated("StructureRadarTowerETC[i18n]: {LINE}Radar Tower{/LINE} [{0}]: extends the radar range and can also detect cloaked troops if close by.", MarkupFormatter.escape(":icon-obj-radar:")),
            GameBase.formatTranslated("RadarJammerETC[i18n]: {LINE}Radar Jammer{/LINE} [{0}]: reduces the vision for enemy forces. Can be counteracted by moving multiple troops or an omni radar into the area.", MarkupFormatter.escape(":icon-obj-jammer:")),
            GameBase.translate("StructureWallsETC[i18n]: {LINE}Walls{/LINE}: walls allow enclosing a base for protection against being overrun."),
            GameBase.translate("StructureLandminesETC[i18n]: {LINE}Landmines{/LINE}: landmines are triggered when the enemy comes close. They can also be triggered manually if desired."),
            GameBase.translate("StructureTCollectorsETC[i18n]: {LINE}T-Collectors{/LINE}: allow mining T-Crystals on the map. Upgrading a T-Collector will increase the income from mining."),
            GameBase.translate("StructureOreRefineryETC[i18n]: {LINE}Ore Refinery{/LINE}: produces matter from raw Thaurium ore that is dropped off by miners."),
            GameBase.translate("StructureSolarPanelsAndWindmillsETC[i18n]: {LINE}Solar Panel{/LINE} & {LINE}Windmills{/LINE}: produce power when the time of time and weather conditions allow it."),
            GameBase.translate("StructureGeothermalPlantETC[i18n]: {LINE}Geothermal Plant{/LINE}: produces constant power when placed on thermal vents."),
            GameBase.translate("StructureFusionPlantETC[i18n]: {LINE}Fusion Plant{/LINE}: produces high-level of constant power but has a high initial cost to build."),
            GameBase.translate("StructureAccumulatorETC[i18n]: {LINE}Accumulator{/LINE}: acts like a battery and stores extra energy from a grid."),
            GameBase.translate("StructurePowerPoleETC[i18n]: {LINE}Power Poles{/LINE}: connects power producers and consumers together. Independent grids work independently."),
            GameBase.translate("StructureMatterFabricatorETC[i18n]: {LINE}Matter Fabricator{/LINE}: can produce matter from energy."),
            GameBase.translate("StructureUraniumFabricatorETC[i18n]: {LINE}Uranium Fabricator{/LINE}: able to convert regular matter into Uranium."),
            GameBase.translate("StructureEMPFieldGeneratorETC[i18n]: {LINE}EMP-Field Generator{/LINE}: creates a fixed EMP-field affecting relevant mechanized enemy troops in the vicinity."),
            GameBase.translate("StructurePSYFieldGeneratorETC[i18n]: {LINE}PSY-Field Generator{/LINE}: creates a fixed PSY-field affecting organic enemy troops in the vicinity."),
            GameBase.translate("StructureSatelliteStationETC[i18n]: {LINE}Satellite Station{/LINE}: a structure that allows to control satellites in orbit."),
            GameBase.translate("StructurePowerBypassETC[i18n]: {LINE}Power Bypass{/LINE}: a structure to connect to an enemy power grid to produce a power surge. Move the \"Folded Bypass\" close to an enemy power pole and transform."),
            GameBase.translate("StructureTeleporterETC[i18n]: {LINE}Teleporter{/LINE}: teleporters allow to transport troops over a long distance directly from a relay to an endpoint."),
            GameBase.translate("StructureTeleDefenseTowerETC[i18n]: {LINE}Tele-Defense Tower{/LINE}: Teleports enemy troops to the \"Tele-Defense Endpoint\". Setting the endpoint as target is required for the tower to function properly. Only non-moving enemy troops can be teleported to the endpoint."),
            GameBase.translate("StructureTeleDefenseEndpointETC[i18n]: {LINE}Tele-Defense Endpoint{/LINE}: the endpoint where the \"Tele-Defense Tower\" has to point to."),
            GameBase.translate("StructureRelicsETC[i18n]: {LINE}Relics{/LINE}: misc. objects including monuments from past civilizations."),
            GameBase.translate("ElementLootBoxesPredeterminedETC[i18n]: {LINE}Loot Boxes{/LINE}: loot boxes generally provide assets and troops. Be wary, some of the loot boxes can contain booby traps. The type is always predetermined (non-random) and will always yield the same result.")
        });

        manualText.appendSubheading(GameBase.translateIn("ManualHumanTroops[i18n]: Human Troops", localeKey));
        manualText.appendText(GameBase.translateIn("ManualHumanTroopsOverviewETC[i18n]: Below is a list of human troops that appear in the game with their speciality.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("TroopRoboBuilderWithModETC[i18n]: {LINE}Robo Builder{/LINE} [{0}]: able to build, respectively repair structures. Can be converted to a Hot-Wired Robo with melee-attack. Please note, the transformation is non-reversible.", MarkupFormatter.escape(":icon-obj-create:")),
            GameBase.formatTranslated("TroopRoboRepairerETC[i18n]: {LINE}Robo Repairer{/LINE} [{0}]: able to build, respectively repair structures.", MarkupFormatter.escape(":icon-obj-repair:")),
            GameBase.formatTranslated("TroopRoboMechanicETC[i18n]: {LINE}Robo Mechanic{/LINE} [{0}]: can repair mechanized troops on the field.", MarkupFormatter.escape(":icon-obj-mechanic:")),
            GameBase.translate("TroopRoboDefuserETC[i18n]: {LINE}Robo Defuser{/LINE}: able to automatically defuse landmines in its range of operations."),
            GameBase.formatTranslated("TroopRoboBuilderHotWiredETC[i18n]: {LINE}Hot-Wired Robo{/LINE} [{0}]: able to melee-attack structures. Not able to build anymore due to the modifications.", MarkupFormatter.escape(":icon-obj-chip:")),
            GameBase.translate("TroopRoboSecurityETC[i18n]: {LINE}Security Robo{/LINE}: robot equipped with bullet gun (cannot build)."),
            GameBase.translate("TroopLaborerETC[i18n]: {LINE}Laborer{/LINE}: can fix civilian structures."),
            GameBase.formatTranslated("TroopMedicETC[i18n]: {LINE}Medic{/LINE} [{0}]: can heal humanoid troops on the field.", MarkupFormatter.escape(":icon-obj-heal:")),
            GameBase.translate("TroopAgentJohnsonAndFamilyETC[i18n]: {LINE}Agent Johnson{/LINE} & {LINE}Family{/LINE}: humans from 21st century earth."),
            GameBase.translate("TroopSoldiersAndMilitiaETC[i18n]: {LINE}Soldiers{/LINE} & {LINE}Militia{/LINE}: human soldiers. They are not affected by EMP weapons but by PSY weapons."),
            GameBase.formatTranslated("TroopSniperETC[i18n]: {LINE}Sniper{/LINE} [{0}]: able to inflict bullet-damage from afar. Low reload speed. Best to place higher up, e.g. into a Guard Tower.", MarkupFormatter.escape(":icon-obj-crosshair:")),
            GameBase.translate("TroopSpyETC[i18n]: {LINE}Spy{/LINE}: allows infiltrating enemy territory without being seen (if done right). Not auto-attacked unless a dog is close by."),
            GameBase.translate("TroopCloakedAgentETC[i18n]: {LINE}Cloaked Agent{/LINE}: allows infiltrating enemy territory by using cloaking technology. Good to identify targets for nukes."),
            GameBase.translate("TroopAssimilatorETC[i18n]: {LINE}Assimilator{/LINE}: allows taking over enemy structures."),
            GameBase.translate("TroopTechSnatcherETC[i18n]: {LINE}Tech Snatcher{/LINE}: allows extracting technologies of enemy troops and structures."),
            GameBase.translate("TroopDogETC[i18n]: {LINE}Dogs{/LINE}: strong when attacking humans. Able to sniff out spies."),
            GameBase.translate("TroopHoverbikeETC[i18n]: {LINE}Hoverbike{/LINE}: fast land-based unit. Needs a driver. Cannot cross water."),
            GameBase.translate("TroopJeepETC[i18n]: {LINE}Jeep{/LINE}: civilian transport and attack vehicle. Very quick to move. Requires a driver to move and a passenger if shooting is required."),
            GameBase.translate("TroopWalldozerETC[i18n]: {LINE}Walldozer{/LINE}: a specialized unit with strong melee-attack against walls."),
            GameBase.translate("TroopTanksGeneralETC[i18n]: {LINE}Tanks (general){/LINE}: armored ground-based mechanized attack troops. The standard mechanized troops. Generally limited to either ground or air."),
            GameBase.formatTranslated("TroopRadarTankETC[i18n]: {LINE}Radar Tank{/LINE} [{0}]: a tank equipped with radar able to detect cloaked units in the vicinity.", MarkupFormatter.escape(":icon-obj-radar:")),
            GameBase.formatTranslated("TroopJammerTankETC[i18n]: {LINE}Jammer Tank{/LINE} [{0}]: a tank equipped with radar jamming able to hide in the vicinity.", MarkupFormatter.escape(":icon-obj-jammer:")),
            GameBase.formatTranslated("TroopToxicTankETC[i18n]: {LINE}Toxic Tank{/LINE} [{0}]: a tank equipped with napalm to target ground units.", MarkupFormatter.escape(":icon-obj-napalm:")),
            GameBase.formatTranslated("TroopTankTransformerETC[i18n]: {LINE}Transformer Tank{/LINE} [{0}]: able to switch form to ore miner form to hide its true form, i.e. being an actual tank.", MarkupFormatter.escape(":icon-obj-transformer:")),
            GameBase.formatTranslated("TroopHovertanksETC[i18n]: {LINE}Hovertanks{/LINE} [{0}]: a tank that can cross water. Speed is reduced when over water. Weak against torpedo attacks.", MarkupFormatter.escape(":icon-obj-hover:")),
            GameBase.translate("TroopHarvestersETC[i18n]: {LINE}Harvesters{/LINE}: able to collect ore from Thaurium fields."),
            GameBase.translate("TroopUraniumMinersETC[i18n]: {LINE}Uranium Miners{/LINE}: able to collect Uranium from Uranium ore fields."),
            GameBase.translate("TroopCargoTruckETC[i18n]: {LINE}Cargo Truck{/LINE}: able to hold and drop off Thaurium ore."),
            GameBase.translate("TroopMilitaryTruckETC[i18n]: {LINE}Military Truck{/LINE}: land-based troop transport. Generally useless, but is able to transport soldiers quicker than when they are on foot."),
            GameBase.translate("TroopPrisonTransportETC[i18n]: {LINE}Prison Transport{/LINE}: to ferry around enemy troops, e.g. for the rescue objective."),
            GameBase.translate("TroopHovershipETC[i18n]: {LINE}Hovership{/LINE}: can carry up to 4 humanoid troops. Can slowly cross water."),
            GameBase.translate("TroopTREDETC[i18n]: {LINE}T.R.E.D.{/LINE}: a {LINE}T{/LINE}actical {LINE}R{/LINE}emote {LINE}E{/LINE}xplosion {LINE}D{/LINE}evice which is triggered when close to enemy."),
            GameBase.translate("TroopCommandoRobotETC[i18n]: {LINE}Commando Robot{/LINE}: heavily armed robot with omni radar and large rockets as armament. Can only be driven by a limited number of troops."),
            GameBase.translate("AssaultRobotRobotETC[i18n]: {LINE}Assault Robot{/LINE}: slightly weaker than the Commando Robot. Produced after the apocalypse. Has not builder capabilities."),
            GameBase.translate("TroopMissileLauncherETC[i18n]: {LINE}Missile Launcher{/LINE}: a mobile ballistic missile launcher. Select an enemy target to launch ballistic missiles!"),
            GameBase.translate("TroopDolphinETC[i18n]: {LINE}Dolphin{/LINE}: specialized animal unit against ships and submarines."),
            GameBase.translate("TroopSpeedboatETC[i18n]: {LINE}Speedboat{/LINE}: fast civilian boat with basic attack capability. Requires a driver to move and a passenger if shooting is required."),
            GameBase.translate("TroopDestroyerETC[i18n]: {LINE}Destroyer{/LINE}: great against submarines. Generally weak otherwise."),
            GameBase.formatTranslated("RadarShipETC[i18n]: {LINE}Radar Ship{/LINE} [{0}]: great for radar recon. Not well armed, best when used with other units.", MarkupFormatter.escape(":icon-obj-radar:")),
            GameBase.translate("TroopCruiserETC[i18n]: {LINE}Cruiser{/LINE}: medium-weight attack ship specialized in anti-air. Does slowly self-repair. Short range planes and helicopters are automatically regenerated if lost (unless disabled). The original cost applies."),
            GameBase.translate("TroopBattleshipETC[i18n]: {LINE}Battleship{/LINE}: long-range attack ship against ground targets including a landing spot. Does slowly self-repair. Short range planes and helicopters are automatically regenerated if lost (unless disabled). The original cost applies."),
            GameBase.translate("TroopBargeAndHeavyTransportETC[i18n]: {LINE}Barge{/LINE} & {LINE}Heavy Transport{/LINE}: can carry ground troops."),
            GameBase.translate("TroopCarrierETC[i18n]: {LINE}Carrier{/LINE}: mobile airfield for planes and helicopters. The aircraft carrier has slow self-repair capability. Short range planes and helicopters are automatically regenerated if lost (unless disabled). The original cost applies."),
            GameBase.translate("TroopSubmarinesETC[i18n]: {LINE}Submarines{/LINE}: strong against ships. Vulnerable to destroyers and anti-submarine jets."),
            GameBase.translate("TroopTacticalSubmarineETC[i18n]: {LINE}Tactical Submarine{/LINE}: equipped with ballistic nukes. Select an enemy target to launch ballistic missiles!"),
            GameBase.translate("TroopFighterJetETC[i18n]: {LINE}Fighter Jet{/LINE}: strong against airborne units. Great to intercept enemy aircrafts."),
            GameBase.translate("TroopAntiSubmarineJetETC[i18n]: {LINE}Anti-Submarine Jet{/LINE}: strong against submarines. Drops several torpedoes."),
            GameBase.translate("TroopReconUAVETC[i18n]: {LINE}Recon UAV{/LINE}: cloaked unmanned ariel vehicle (UAV) that can only be auto-targeted by commando robots due to its size. Manual targeting is possible for any anti-air weapons. Works great as a mobile radar station with its large range."),
            GameBase.translate("TroopAWACSETC[i18n]: {LINE}AEW&C{/LINE}: AWACS plane with omni radar, able to detect cloaked troops. The AWACS plane is able to self-repair."),
            GameBase.formatTranslated("JammerDroneETC[i18n]: {LINE}Jammer Drone{/LINE} [{0}]: reduces the vision for enemy forces. Can be counteracted by moving multiple troops or an omni radar into the area.", MarkupFormatter.escape(":icon-obj-jammer:")),
            GameBase.translate("TroopBombersETC[i18n]: {LINE}Bombers{/LINE}: long-distance attack with various payloads depending on the bomber-type."),
            GameBase.translate("TroopHelicopterETC[i18n]: {LINE}Helicopter{/LINE}: strong against ground troops and targets."),
            GameBase.translate("TroopHellfireHueyETC[i18n]: {LINE}Hellfire Huey{/LINE}: civilian helicopter equipped with napalm."),
            GameBase.translate("TroopChinookETC[i18n]: {LINE}Chinook{/LINE}: able to carry humanoid troops. The chinook has unlimited distance."),
            GameBase.translate("TroopHeavyAirliftETC[i18n]: {LINE}Heavy Airlift{/LINE}: able to carry mechanized troops. The heavy airlift has unlimited distance."),
            GameBase.translate("TroopDronesGeneralETC[i18n]: {LINE}Drones (general){/LINE}: designed for recon and attack. Weak when not in numbers."),
            GameBase.translate("TroopDroneReconETC[i18n]: {LINE}Recon Drone{/LINE}: slow moving drone for reconnaissance. It can only be auto-targeted by commando robots due to its size. Manual targeting is possible for any anti-air weapons. Works great as a mobile radar station with its unlimited range."),
            GameBase.translate("TroopEMPFieldDroneETC[i18n]: {LINE}EMP-Field Drone{/LINE}: permanently stuns enemy troops in the vicinity."),
            GameBase.formatTranslated("TroopToxicDroneETC[i18n]: {LINE}Toxic Drone{/LINE} [{0}]: drone equipped with napalm. Specialized in targeting ground units.", MarkupFormatter.escape(":icon-obj-napalm:")),
            GameBase.translate("TroopRocketeerETC[i18n]: {LINE}Rocketeer{/LINE}: equipped with jetpack and missile launcher."),
            GameBase.translate("TroopSpyBalloonETC[i18n]: {LINE}Spy Balloon{/LINE}: slow moving balloon for reconnaissance."),
            GameBase.translate("TroopAirshipsGeneralETC[i18n]: {LINE}Airships (general){/LINE}: equipped with conventional or EMP bombs depending on type."),
            GameBase.translate("TroopTacticalAirshipETC[i18n]: {LINE}Tactical Airship{/LINE}: equipped with nukes to target enemy structures and troops."),
            GameBase.translate("TroopFoldedTeleporterETC[i18n]: {LINE}Folded Teleporter{/LINE}: a movable teleporter that can be moved and transformed into a teleporter endpoint."),
            GameBase.translate("TroopFoldedBypassETC[i18n]: {LINE}Folded Bypass{/LINE}: a transforming unit that can be moved next to an enemy power pole and unfolded into a \"Power Bypass\" to produce a power surge on an enemy power grid."),
            GameBase.translate("TroopCruiseMissileETC[i18n]: {LINE}Cruise Missile{/LINE}: a missile able penetrate deep into enemy territory."),
            GameBase.translate("TroopMissileShipCruiseMissileETC[i18n]: {LINE}Missile Ship{/LINE}: a ship which can launch long-range cruise missiles into enemy territory. Each cruise missile launch costs matter."),
            GameBase.translate("TroopBallisticReconETC[i18n]: {LINE}Ballistic Recon{/LINE}: ballistic recon missile able to scout territory from above."),
            GameBase.translate("TroopBallisticExplosiveETC[i18n]: {LINE}Ballistic Explosive{/LINE}: tactical missile to inflict low to medium damage over a larger area."),
            GameBase.translate("TroopBallisticNukeETC[i18n]: {LINE}Ballistic Nuke{/LINE}: ballistic nuke that can reach any place on the map. Will not launch under EMP and has reduced attack capability during solar flare activity."),
            GameBase.translate("TroopBallisticEMPETC[i18n]: {LINE}Ballistic EMP{/LINE}: ballistic EMP pulse that can target any area on the map. Will not launch under EMP and has reduced attack capability during solar flare activity."),
        });

        // Civilian towns are described only when time travel is off; this is the only chapter the
        // flag removes rather than adds.
        if (!timeTravel) {
            manualText.appendSubheading(GameBase.translateIn("CivilianTowns[i18n]: Civilian Towns", localeKey));
            manualText.appendText(GameBase.translateIn("CivilianTownsOverviewETC[i18n]: Civilian towns cannot be built but rather have to be captured. Once captured, one can produce civilian troops. The following applies for civilian structures and troops.", localeKey));
            manualText.appendNumberedList(new String[]{
                GameBase.formatTranslated("CivilianTownCenterETC[i18n]: {LINE}Town Center{/LINE}: Civilian structures can generally be captured by taking over a corresponding town center by moving troops onto it. A town center can also be re-captured by enemy troops. If there is no town center, a structure can also directly be captured by moving towards it. Town centers are marked via house icon {0}.", "[" + MarkupFormatter.escape(":icon-inf-housed:") + "]"),
                GameBase.translate("CivilianTroopLimitETC[i18n]: {LINE}Troop Limit{/LINE}: Civilian troops are generally free to produce. However, there is a limit on how many civilian troops you can control. Once the limit is reached, no more troops are created."),
                GameBase.translate("CivilianTroopProductionETC[i18n]: {LINE}Troop Production{/LINE}: Civilian troops can only be produced when a civilian building is at {CODE}100%{/CODE} strength."),
            });
        }

        manualText.appendSubheading(GameBase.translateIn("ManualAlienStructuresAndTroops[i18n]: Alien Structures & Troops", localeKey));
        manualText.appendText(GameBase.translateIn("ManualAlienStructuresOverviewETC[i18n]: Below is a list of Alien structures and troops that appear in the game with their speciality.", localeKey));
        // The four dinosaur and crab entries at the end are null when time travel is off, the same
        // pattern as in the armament list.
        manualText.appendNumberedList(new String[]{
            GameBase.translate("UnitAlienFactoryETC[i18n]: {LINE}Alien Factory{/LINE}: produces mechanized troops and other large troops. Converts to and from the {BOLD}Alien Factory MCV{/BOLD}."),
            GameBase.translate("UnitAlienFactoryMCVETC[i18n]: {LINE}Alien Factory MCV{/LINE}: a Mobile Construction Vehicle (MVC) for the {BOLD}Alien Factory{/BOLD}."),
            GameBase.translate("UnitAlienBarrackETC[i18n]: {LINE}Alien Barrack{/LINE}: produces soldiers and smaller troops. Converts to and from the {BOLD}Alien Barrack MCV{/BOLD}."),
            GameBase.translate("UnitAlienBarrackMCVETC[i18n]: {LINE}Alien Barrack MCV{/LINE}: a Mobile Construction Vehicle (MVC) for the {BOLD}Alien Barrack{/BOLD}."),
            GameBase.translate("UnitAlienTCollectorETC[i18n]: {LINE}Alien T-Collector{/LINE}: collects Thaurium when placed on a T-Crystal. Converts to and from the {BOLD}Alien T-Collector MCV{/BOLD}."),
            GameBase.translate("UnitAlienTCollectorMCVETC[i18n]: {LINE}Alien T-Collector MCV{/LINE}: a Mobile Construction Vehicle (MVC) for the {BOLD}Alien T-Collector{/BOLD}."),
            GameBase.translate("UnitAlienMissileDefenseETC[i18n]: {LINE}Alien Missile Defense{/LINE}: a mobile defense tower against incoming ballistic missiles."),
            GameBase.translate("UnitAlienSoldierETC[i18n]: {LINE}Alien Soldier{/LINE}: an alien soldier equipped with a laser."),
            GameBase.translate("UnitAlienDinoDogETC[i18n]: {LINE}Alien Dino-Dog{/LINE}: an alien lizard-like pet with melee combat."),
            GameBase.translate("UnitAlienRoboDogETC[i18n]: {LINE}Alien Robo-Dog{/LINE}: an alien robo-dog equipped with an EMP gun."),
            GameBase.translate("UnitAlienChariotETC[i18n]: {LINE}Alien Chariot{/LINE}: can transport soldiers and pets over water."),
            GameBase.formatTranslated("UnitAlienPSYTowerETC[i18n]: {LINE}Alien PSY-Tower{/LINE} [{0}]: movable tower which emits an EMP field affecting mechanized troops.", MarkupFormatter.escape(":icon-obj-psy:")),
            GameBase.formatTranslated("UnitAlienEMPTowerETC[i18n]: {LINE}Alien EMP-Tower{/LINE} [{0}]: movable tower which emits an PSY field affecting human troops.", MarkupFormatter.escape(":icon-obj-emp:")),
            GameBase.translate("UnitAlienBattleTankETC[i18n]: {LINE}Alien Tank{/LINE}: strong against ground structures and troops."),
            GameBase.translate("UnitAlienAntiAirTankETC[i18n]: {LINE}Alien AA-Tank{/LINE}: strong against air targets."),
            GameBase.translate("UnitAlienOreMinerETC[i18n]: {LINE}Alien Ore Miner{/LINE}: collects Thaurium from Ore fields."),
            GameBase.translate("UnitAlienRemoteADDETC[i18n]: {LINE}Remote ADD{/LINE}: a movable remote Antimatter Detonation Device (ADD)."),
            GameBase.translate("UnitAlienRobotETC[i18n]: {LINE}Alien Robot{/LINE}: an alien robot equipped with plasma bolts."),
            GameBase.translate("UnitAlienLauncherETC[i18n]: {LINE}Alien Launcher{/LINE}: an alien launcher for antimatter missiles."),
            GameBase.translate("UnitAlienDestroyerETC[i18n]: {LINE}Alien Destroyer{/LINE}: an alien destroyer equipped with {BOLD}Submersibles{/BOLD} that can attack submarines."),
            GameBase.translate("UnitAlienSubmersibleETC[i18n]: {LINE}Submersible{/LINE}: attached to a destroyer, primed to attack submarines and other underwater troops."),
            GameBase.translate("UnitAlienBattleshipETC[i18n]: {LINE}Alien Battleship{/LINE}: an alien battleship equipped with {BOLD}Alien Fighter Jets{/BOLD} to attack air units."),
            GameBase.translate("UnitAlienFighterJetETC[i18n]: {LINE}Alien Fighter Jet{/LINE}: attached to a battleship primed to attack air targets."),
            GameBase.translate("UnitAlienDroneCarrierETC[i18n]: {LINE}Alien Drone Carrier{/LINE}: mobile alien drone carrier."),
            GameBase.translate("UnitAlienDroneETC[i18n]: {LINE}Alien Drone{/LINE}: can take over enemy troops and convert them to be their own."),
            timeTravel
                ? GameBase.translate("UnitAlienLaserTRexETC[i18n]: {LINE}Laser T-Rex{/LINE}: an alien land dinosaur equipped with a laser.")
                : null,
            timeTravel
                ? GameBase.translate("UnitAlienTriceratopsETC[i18n]: {LINE}Triceratops{/LINE}: an alien land dinosaur able to carry troops.")
                : null,
            timeTravel
                ? GameBase.translate("UnitAlienAbyssosaurusETC[i18n]: {LINE}Abyssosaurus{/LINE}: an alien sea dinosaur equipped with a laser.")
                : null,
            timeTravel
                ? GameBase.formatTranslated("UnitAlienLandSeaCrabsETC[i18n]: {LINE}Land & Sea Crabs{/LINE} [{0}]: alien crabs that are able to jam enemy radar.", MarkupFormatter.escape(":icon-obj-jammer:"))
                : null,
        });

        manualText.appendSubheading(GameBase.translateIn("Spawning[i18n]: Spawning", localeKey));
        manualText.appendText(GameBase.translateIn("SpawningInformationETC[i18n]: Factions can setup to be \"spawning\" and only appear in multiplayer games if a (a) human player joined or (b) the faction is spawned via trigger system (some event condition became true). The following applies to factions with a pre-defined spawn-point on the map.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("SpawningSinglePlayerETC[i18n]: {LINE}Single Player{/LINE}: will spawn AI players at the beginning of the game. Otherwise, the game wouldn't properly function."),
            GameBase.translate("SpawningMultiplayerETC[i18n]: {LINE}Multiplayer{/LINE}: will only spawn for human players that join. No AI players are spawned, unless they are already pre-defined in a scenario and are non-spawning."),
        });
        manualText.appendText(GameBase.translateIn("SpawningIntentionETC[i18n]: The spawning system is mainly intended for {BOLD}multiplayer{/BOLD} games where you don't want AI players on the map. It limits the number of factions to the actual number of human players that join a game.", localeKey));

        manualText.appendSubheading(GameBase.translateIn("MapPings[i18n]: Map Pings", localeKey));
        manualText.appendText(GameBase.translateIn("MapPingsInformationETC[i18n]: Map pings are markers that can be placed on the map to communicate with allies, including allied AI players. The map pings are only visible to members of a team but not any other factions.", localeKey));
        // Gesture icons come from MarkupFormatter.iconTag with a GestureType rather than from an
        // escaped text token.
        manualText.appendNumberedList(new String[]{
            GameBase.formatTranslated("MapPingMouseETC[i18n]: {LINE}Mouse{/LINE}: map pings can be placed by right-clicking {0} on the map with the mouse.", MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1)),
            GameBase.formatTranslated("MapPingTouchScreensETC[i18n]: {LINE}Touch Screens{/LINE}: map pings can be placed by long-pushing {0} the touch-screen.", MarkupFormatter.iconTag(GestureType.TOUCH_LONG)),
        });

        manualText.appendSubheading(GameBase.translateIn("Trading[i18n]: Trading", localeKey));
        manualText.appendText(GameBase.translateIn("TradingAssetsInformationETC[i18n]: The game allows for asset trading between allied factions. The option is available when opening the details screen for a faction.", localeKey));
        manualText.appendText(GameBase.translateIn("TradingTroopsInformationETC[i18n]: In addition to asset trading, a players can transfer troops to allied factions also when a relevant unit is selected.", localeKey));

        manualText.appendSubheading(GameBase.translateIn("MapGenerator[i18n]: Map Generator", localeKey));
        manualText.appendText(GameBase.translateIn("MapGeneratorInformationETC[i18n]: Retro Commander features a map generator. A generated map will have a different layout each time a new game is created. The generator will use pre-defined blocks and randomly place them on a new empty map to form a new randomized map.", localeKey));
        manualText.appendText(GameBase.formatIn(localeKey, "MapGeneratorIconMarkerXETC[i18n]: Scenarios where games are randomly generated are specially marked via the {BOLD}crossing arrows{/BOLD} symbol {0}.", MarkupFormatter.escape(":play-rand:")));

        manualText.appendSubheading(GameBase.translateIn("HandicapSystem[i18n]: Handicap System", localeKey));
        // 33 is the largest reduction shown. The next paragraph passes 33 again together with 32,
        // the upper end of the linear range.
        manualText.appendText(GameBase.formatIn(localeKey, "HandicapSystemManualETC[i18n]: If handicaps are enabled during game setup, damage for less powerful factions is reduced by up to {CODE}-{0}%{/CODE} during combat.", 33));
        manualText.appendText(GameBase.formatIn(localeKey, "HandicapSystemExampleETC[i18n]: The handicap system is dynamic. If a faction has equal or more attacking units, no damage reduction is given. A faction with {CODE}50%{/CODE} or fewer troops will have their damage reduced by {CODE}-{0}%{/CODE}. In any other cases, the damage reduction will be between negative {CODE}1-{1}%{/CODE} (linear).", 33, 32));

        manualText.appendSubheading(GameBase.translateIn("SpeedControls[i18n]: Speed Controls", localeKey));
        manualText.appendText(GameBase.translateIn("SpeedControlsETC[i18n]: A game can be played at various speed controls where {CODE}1.0x{/CODE} is the normal speed. For multiplayer games, the speed is selected based on all the alive players in a game.", localeKey));
        manualText.appendNumberedList(new String[]{
            GameBase.translate("SpeedControlPausedETC[i18n]: {LINE}Paused{/LINE}: A game can be paused if all the players in a game select to pause."),
            GameBase.translate("SpeedControlPlayingETC[i18n]: {LINE}Playing{/LINE}: The game will be active at the default speed, e.g. {CODE}1.0x{/CODE}, unless all the players agree and select a different speed."),
        });

        manualText.appendSubheading(GameBase.translateIn("Multiplayer[i18n]: Multiplayer", localeKey));
        manualText.appendText(GameBase.translateIn("GameManualINFMultiplayerIntroETC[i18n]: Our goal is to provide a welcoming community for new players as well as long-term members. Please help us achieve that goal. - Thanks!", localeKey));
        manualText.appendText(GameBase.translateIn("GameManualINFMultiplayerETC[i18n]: We do not tolerate cheating (e.g. multiple accounts), racism, hate speech, sexism or the like. If you notice suspicious behaviors from other players, please report them to our moderator team so we can investigate and take appropriate actions. We will ban offending accounts as needed.", localeKey));

        // The shared modding section is inserted between the multiplayer chapter and the input
        // chapters; moving this call moves that section within the manual.
        AbstractFontRenderer.addModdingInfo(manualText, localeKey);

        manualText.appendSubheading(GameBase.translateIn("MouseInput[i18n]: Mouse Input", localeKey));
        manualText.appendText(GameBase.translateIn("MouseInputOverviewETC[i18n]: The following mouse input methods are given.", localeKey));

        // Mouse lines take the form icon, optional "+" and key, colon, translated text. The drag
        // lines go through Strings.formatKeyLine with the icon and "+" already in the prefix
        // builder, while the push lines build the same shape by hand with formatFull.
        String mouseInputDragText = MarkupFormatter.iconTag(GestureType.MOUSE_DRAG_1) + ": " + GameBase.translateIn("MouseInputDrag1ETC[i18n]: Map drag or box-select.", localeKey);
        String mouseInputDragShiftText = Strings.formatKeyLine(KeyCode.SHIFT_LEFT, new StringBuilder().append(MarkupFormatter.iconTag(GestureType.MOUSE_DRAG_1)).append("+"), ": ", localeKey, "MouseInputDrag1ShiftETC[i18n]: Box-select and add to selection.");
        String mouseInputDragCtrlText = Strings.formatKeyLine(KeyCode.CONTROL_LEFT, new StringBuilder().append(MarkupFormatter.iconTag(GestureType.MOUSE_DRAG_1)).append("+"), ": ", localeKey, "MouseInputDrag1ControlETC[i18n]: Box-select and set as selection.");
        String mouseInputDragAltText = Strings.formatKeyLine(KeyCode.ALT_LEFT, new StringBuilder().append(MarkupFormatter.iconTag(GestureType.MOUSE_DRAG_1)).append("+"), ": ", localeKey, "MouseInputDrag1AltETC[i18n]: Box-select and remove from selection.");

        String pushLabelText = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X1) + ": " + GameBase.translateIn("MouseInputPush1ETC[i18n]: Select.", localeKey);
        String mouseShiftPushLabelText = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X1) + "+" + MarkupFormatter.formatFull(KeyCode.SHIFT_LEFT) + ": " + GameBase.translateIn("MouseInputPush1ShiftETC[i18n]: Add to selection.", localeKey);
        String mouseCtrlPushLabelText = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X1) + "+" + MarkupFormatter.formatFull(KeyCode.CONTROL_LEFT) + ": " + GameBase.translateIn("MouseInputPush1ControlETC[i18n]: Set as selection.", localeKey);
        String mouseAltPushLabelText = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X1) + "+" + MarkupFormatter.formatFull(KeyCode.ALT_LEFT) + ": " + GameBase.translateIn("MouseInputPush1AltETC[i18n]: Remove from selection.", localeKey);

        String push1x2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X2) + ": " + GameBase.translateIn("MouseInputPush1X2ETC[i18n]: Select same.", localeKey);
        String shiftPush1x2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X2) + "+" + MarkupFormatter.formatFull(KeyCode.SHIFT_LEFT) + ": " + GameBase.translateIn("MouseInputPush1X2ShiftETC[i18n]: Select same and add to existing.", localeKey);
        String mouseCtrlPush1x2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X2) + "+" + MarkupFormatter.formatFull(KeyCode.CONTROL_LEFT) + ": " + GameBase.translateIn("MouseInputPush1X2ControlETC[i18n]: Select same.", localeKey);
        String mouseAltPush1x2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X2) + "+" + MarkupFormatter.formatFull(KeyCode.ALT_LEFT) + ": " + GameBase.translateIn("MouseInputPush1X2AltETC[i18n]: Select same and remove from existing.", localeKey);

        String push1x3Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_1X3) + ": " + GameBase.translateIn("MouseInputPush1X3ETC[i18n]: Select similar.", localeKey);

        String push2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1) + ": " + GameBase.translateIn("MouseInputPush2ETC[i18n]: Target (incl. rally points). Rotate clockwise during construction. If no previous selection is given, the mouse button brings up the map ping popup menu.", localeKey);
        String shiftPush2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1) + "+" + MarkupFormatter.formatFull(KeyCode.SHIFT_LEFT) + ": " + GameBase.translateIn("MouseInputPush2ShiftETC[i18n]: Enter target path.", localeKey);
        String mouseCtrlPush2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1) + "+" + MarkupFormatter.formatFull(KeyCode.CONTROL_LEFT) + ": " + GameBase.translateIn("MouseInputPush2ControlETC[i18n]: Enter patrol path.", localeKey);
        String mouseAltPush2Text = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2X1) + "+" + MarkupFormatter.formatFull(KeyCode.ALT_LEFT) + ": " + GameBase.translateIn("MouseInputPush2AltETC[i18n]: Unload hosted at location.", localeKey);

        String zoomText = MarkupFormatter.iconTag(GestureType.MOUSE_ZOOM) + ": " + GameBase.translateIn("MouseInputZoomOrDragWhenPushedETC[i18n]: Zoom, or drag when pushed.", localeKey);
        String zoomShiftText = MarkupFormatter.iconTag(GestureType.MOUSE_ZOOM) + "+" + MarkupFormatter.formatFull(KeyCode.SHIFT_LEFT) + ": " + GameBase.translateIn("MouseInput2xZoomETC[i18n]: 2x Zoom.", localeKey);
        String fast2xScrollText = MarkupFormatter.iconTag(GestureType.MOUSE_PUSH_2) + ": " + GameBase.translateIn("MouseInputFast2XScrollingAtScreenEdgeETC[i18n]: Fast 2x-scrolling when at screen edge.", localeKey);

        // Entries appear in the order written here; each gesture comes plain first, then with
        // shift, control and alt where those exist.
        manualText.appendNumberedList(new String[]{
            mouseInputDragText,
            mouseInputDragShiftText,
            mouseInputDragCtrlText,
            mouseInputDragAltText,
            pushLabelText,
            mouseShiftPushLabelText,
            mouseCtrlPushLabelText,
            mouseAltPushLabelText,
            push1x2Text,
            shiftPush1x2Text,
            mouseCtrlPush1x2Text,
            mouseAltPush1x2Text,
            push1x3Text,
            push2Text,
            shiftPush2Text,
            mouseCtrlPush2Text,
            mouseAltPush2Text,
            zoomText,
            zoomShiftText,
            fast2xScrollText
        });

        manualText.appendText(GameBase.translateIn("MouseInputModifiersETC[i18n]: Modifier keys are generally mapped as follows.", localeKey));
        // An empty StringBuilder as prefix yields a line with only the key and its text.
        manualText.appendNumberedList(new String[]{
            Strings.formatKeyLine(KeyCode.SHIFT_LEFT, new StringBuilder(), ": ", localeKey, "MouseInputKeyModifierShiftETC[i18n]: Add (e.g. to selection)."),
            Strings.formatKeyLine(KeyCode.CONTROL_LEFT, new StringBuilder(), ": ", localeKey, "MouseInputKeyModifierControlETC[i18n]: Set (e.g. as selection)."),
            Strings.formatKeyLine(KeyCode.ALT_LEFT, new StringBuilder(), ": ", localeKey, "MouseInputKeyModifierAltETC[i18n]: Remove (e.g. from selection)."),
        });

        manualText.appendSubheading(GameBase.translateIn("TouchInput[i18n]: Touch Input", localeKey));
        manualText.appendText(GameBase.translateIn("TouchInputOverviewETC[i18n]: The following touch input methods are given.", localeKey));
        // Touch entries have no modifier keys; each one is icon, colon and translated text.
        String touchDrag1 = MarkupFormatter.iconTag(GestureType.TOUCH_DRAG_1) + ": " + GameBase.translateIn("TouchInputDrag1ETC[i18n]: Map drag or box-select. Also dragging of construction site.", localeKey);
        String touchDrag2 = MarkupFormatter.iconTag(GestureType.TOUCH_DRAG_2) + ": " + GameBase.translateIn("TouchInputDrag2ETC[i18n]: Map drag.", localeKey);
        String touchPush = MarkupFormatter.iconTag(GestureType.TOUCH_PUSH_1X1) + ": " + GameBase.translateIn("TouchInputPush1ETC[i18n]: Select or target (incl. rally points).", localeKey);
        String touchPush1x2 = MarkupFormatter.iconTag(GestureType.TOUCH_PUSH_1X2) + ": " + GameBase.translateIn("TouchInputPush1X2ETC[i18n]: Select same.", localeKey);
        String touchPush1x3 = MarkupFormatter.iconTag(GestureType.TOUCH_PUSH_1X3) + ": " + GameBase.translateIn("TouchInputPush1X3ETC[i18n]: Select similar.", localeKey);
        String touchLong = MarkupFormatter.iconTag(GestureType.TOUCH_LONG) + ": " + GameBase.translateIn("TouchInputPushLongETC[i18n]: Create a map ping.", localeKey);
        String touchZoom = MarkupFormatter.iconTag(GestureType.TOUCH_ZOOM) + ": " + GameBase.translateIn("TouchInputZoomETC[i18n]: Zoom the map.", localeKey);
        String touchPush2x2 = MarkupFormatter.iconTag(GestureType.TOUCH_PUSH_2X2) + ": " + GameBase.translateIn("TouchInputPush2X2ETC[i18n]: Switch between min. and max. zoom.", localeKey);
        manualText.appendNumberedList(new String[]{
            touchDrag1,
            touchDrag2,
            touchPush,
            touchPush1x2,
            touchPush1x3,
            touchLong,
            touchZoom,
            touchPush2x2
        });

        // Keys come from GameOptions fields, while modifier keys use fixed KeyCode values. Each
        // formatKeyLine call gets a fresh prefix builder.
        String keyOpenGameMenu = Strings.formatKeyLine(GameOptions.homeKey, new StringBuilder(), ": ", localeKey, "KeySettingOpenInGameMenuETC[i18n]: Open in-game menu.");
        String keyReset = Strings.formatKeyLine(GameOptions.spaceKey, new StringBuilder(), ": ", localeKey, "KeySettingResetETC[i18n]: Reset the selection.");
        String keyPauseUnpause = Strings.formatKeyLine(GameOptions.pauseKey, new StringBuilder(), ": ", localeKey, "KeySettingPauseAndUnpauseETC[i18n]: Pause and unpause game.");
        String keyIncreaseSpeed = Strings.formatKeyLine(GameOptions.equalKey, new StringBuilder(), ": ", localeKey, "KeySettingIncreaseSpeedETC[i18n]: Increase speed.");
        String keyDecreaseSpeed = Strings.formatKeyLine(GameOptions.minusKey, new StringBuilder(), ": ", localeKey, "KeySettingDecreaseSpeedETC[i18n]: Decrease speed.");
        String keyCenterCommander = Strings.formatKeyLine(GameOptions.hKey, new StringBuilder(), ": ", localeKey, "KeySettingCenterCommanderETC[i18n]: Center Commander.");
        String keySelectGroundCombat = Strings.formatKeyLine(GameOptions.bKey, new StringBuilder(), ": ", localeKey, "KeySettingSelectCombatTroopsETC[i18n]: Select ground combat troops.");
        String keySelectNextUnit = Strings.formatKeyLine(GameOptions.nKey, new StringBuilder(), ": ", localeKey, "KeySettingNextUnitETC[i18n]: Select next unit of same type.");
        // Ranges are built by putting the first key and a dash into the prefix and passing the
        // last key as the key argument: n1Key, dash, n8Key for squads here, and f1Key, dash,
        // f24Key for building and selection below.
        String keySquadSelect = Strings.formatKeyLine(GameOptions.n8Key, new StringBuilder().append(MarkupFormatter.formatFull(GameOptions.n1Key)).append("-"), ": ", localeKey, "KeySettingSquadSelectETC[i18n]: Select a squad.");
        // The modified squad lines put the whole n1 to n8 range and a "+" in the prefix and pass
        // the modifier as the key argument.
        String keySquadShiftSelect = Strings.formatKeyLine(KeyCode.SHIFT_LEFT, new StringBuilder().append(MarkupFormatter.formatFull(GameOptions.n1Key)).append("-").append(MarkupFormatter.formatFull(GameOptions.n8Key)).append("+"), ": ", localeKey, "KeySettingSquadSelectShiftETC[i18n]: Add selection to squad.");
        String keySquadCtrlSelect = Strings.formatKeyLine(KeyCode.CONTROL_LEFT, new StringBuilder().append(MarkupFormatter.formatFull(GameOptions.n1Key)).append("-").append(MarkupFormatter.formatFull(GameOptions.n8Key)).append("+"), ": ", localeKey, "KeySettingSquadSelectControlETC[i18n]: Set selection as squad.");
        String keySquadAltSelect = Strings.formatKeyLine(KeyCode.ALT_LEFT, new StringBuilder().append(MarkupFormatter.formatFull(GameOptions.n1Key)).append("-").append(MarkupFormatter.formatFull(GameOptions.n8Key)).append("+"), ": ", localeKey, "KeySettingSquadSelectAltETC[i18n]: Remove selection from squad.");
        String keySquadUnions = Strings.formatKeyLine(GameOptions.fKey, new StringBuilder(), ": ", localeKey, "KeySettingSquadUngroupETC[i18n]: Ungroup squad.");
        // Built by hand rather than with formatKeyLine: the grave key in full form, a separator
        // character, then the n1Alt to n9 range in plain form, and a translated text where {0} is
        // the left shift key and {1} is 4.
        String keyNukeSelection = MarkupFormatter.formatFull(GameOptions.graveKey) + "\u25ba" + MarkupFormatter.formatPlain(GameOptions.n1AltKey) + "-" + MarkupFormatter.formatPlain(GameOptions.n9Key) + ": " + GameBase.formatIn(localeKey, "KeySettingMissileSelectionETC[i18n]: Nuke selection. Also pushing {0} will select up to {1} missiles.", MarkupFormatter.formatFull(KeyCode.SHIFT_LEFT), 4);
        String keyBuildOnMap = Strings.formatKeyLine(GameOptions.cKey, new StringBuilder(), ": ", localeKey, "KeySettingBuildOnMapETC[i18n]: Create on map.");
        // The e key goes in the prefix and q is the key argument, so one line covers both rotation
        // directions.
        String keyRotate = Strings.formatKeyLine(GameOptions.qKey, new StringBuilder().append(MarkupFormatter.formatFull(GameOptions.eKey)), ": ", localeKey, "KeySettingRotateETC[i18n]: Rotate clockwise and counter-clockwise.");
        String keyRepair = Strings.formatKeyLine(GameOptions.rKey, new StringBuilder(), ": ", localeKey, "KeySettingRepairETC[i18n]: Repair selection.");
        String keyUpgrade = Strings.formatKeyLine(GameOptions.vKey, new StringBuilder(), ": ", localeKey, "KeySettingUpgradeETC[i18n]: Upgrade selection.");
        String keyRemove = Strings.formatKeyLine(GameOptions.zKey, new StringBuilder(), ": ", localeKey, "KeySettingRemoveETC[i18n]: Remove selection.");
        String keySelectedHosted = Strings.formatKeyLine(GameOptions.tKey, new StringBuilder(), ": ", localeKey, "KeySettingSelectHostedETC[i18n]: Select hosted.");
        String keyStopSelected = Strings.formatKeyLine(GameOptions.xKey, new StringBuilder(), ": ", localeKey, "KeySettingStopETC[i18n]: Stop selection.");
        String keyDropFlag = Strings.formatKeyLine(GameOptions.gKey, new StringBuilder(), ": ", localeKey, "KeySettingDropFlagETC[i18n]: Drop flag.");
        String keyDetonate = Strings.formatKeyLine(GameOptions.yKey, new StringBuilder(), ": ", localeKey, "KeySettingDetonateETC[i18n]: Detonate.");
        String keyOpenCloseMiniMap = Strings.formatKeyLine(GameOptions.uKey, new StringBuilder(), ": ", localeKey, "KeySettingOpenAndCloseMiniMapETC[i18n]: Open & Close Mini Map.");
        // Same range pattern as the squad line, with f1Key and a dash in the prefix and f24Key as
        // the key argument.
        String keyBuildingsAndUnitsSelection = Strings.formatKeyLine(GameOptions.f24Key, new StringBuilder().append(MarkupFormatter.formatFull(GameOptions.f1Key)).append("-"), ": ", localeKey, "KeySettingBuildingAndSelectionETC[i18n]: Building and selection.");
        // The eight time-travel key lines are null when the flag is off; they are passed to
        // addKeyMappings in the same argument positions either way.
        String keyJumpPresent = timeTravel ? Strings.formatKeyLine(GameOptions.backspaceKey, new StringBuilder(), ": ", localeKey, "KeySettingJumpToPresentETC[i18n]: Jump to the Present.") : null;
        String keyEraseCommands = timeTravel ? Strings.formatKeyLine(GameOptions.mKey, new StringBuilder(), ": ", localeKey, "KeySettingEraseCommandsETC[i18n]: Erase Commands.") : null;
        String keyWipeTimeHistory = timeTravel ? Strings.formatKeyLine(GameOptions.slashKey, new StringBuilder(), ": ", localeKey, "KeySettingWipeFromTimeHistoryETC[i18n]: Wipe from Time History.") : null;
        String keyWipePastActions = timeTravel ? Strings.formatKeyLine(GameOptions.commaKey, new StringBuilder(), ": ", localeKey, "KeySettingWipePastActionsETC[i18n]: Wipe Past Unit Actions.") : null;
        String keyWipeFutureActions = timeTravel ? Strings.formatKeyLine(GameOptions.periodKey, new StringBuilder(), ": ", localeKey, "KeySettingWipeFutureActionsETC[i18n]: Wipe Future Unit Actions.") : null;
        String keyTimePortal = timeTravel ? Strings.formatKeyLine(GameOptions.jKey, new StringBuilder(), ": ", localeKey, "KeySettingTimePortalETC[i18n]: Open Time Portal.") : null;
        String keyChronoport = timeTravel ? Strings.formatKeyLine(GameOptions.kKey, new StringBuilder(), ": ", localeKey, "KeySettingChronoportETC[i18n]: Perform Chronoport.") : null;
        String keyChronocopy = timeTravel ? Strings.formatKeyLine(GameOptions.lKey, new StringBuilder(), ": ", localeKey, "KeySettingChronocopyETC[i18n]: Perform Chronocopy.") : null;

        // addKeyMappings receives the lines as separate arguments in a fixed order; adding a key
        // line means adding it here at the matching position.
        AbstractFontRenderer.addKeyMappings(manualText, localeKey, keyOpenGameMenu, keyReset, keyPauseUnpause, keyIncreaseSpeed, keyDecreaseSpeed, keyCenterCommander, keySelectGroundCombat, keySelectNextUnit, keySquadSelect, keySquadShiftSelect, keySquadCtrlSelect, keySquadAltSelect, keySquadUnions, keyNukeSelection, keyBuildOnMap, keyRotate, keyRepair, keyUpgrade, keyRemove, keySelectedHosted, keyStopSelected, keyDropFlag, keyDetonate, keyOpenCloseMiniMap, keyBuildingsAndUnitsSelection, keyJumpPresent,
            keyEraseCommands, keyWipeTimeHistory, keyWipePastActions, keyWipeFutureActions, keyTimePortal, keyChronoport, keyChronocopy);

        // The text-decoration help goes after the key mappings and before the miscellaneous
        // chapter.
        AbstractFontRenderer.addTextDecorationInfo(manualText, localeKey);

        manualText.appendSubheading(GameBase.translateIn("Miscellaneous[i18n]: Miscellaneous", localeKey));
        manualText.appendText(GameBase.translateIn("AIFairPlayNoteETC[i18n]: The AI has been implemented to play fair and does {LINE}not{/LINE} cheat. Hidden map locations stay hidden. The AI has to resort to reconnaissance. The action input interface provided is the same as for human players. However note, on the highest difficulty level, the AI tends to be biased against human players and will favor harassing them.", localeKey));

        // The closing section is built from the same settings object as the base manual.
        AbstractFontRenderer.addFurtherInformation(manualText, localeKey, settings);
        return manualText;
    }

    /**
     * Stores the flag under "visible" in the VISIBILITY preferences, overwriting any earlier
     * value. commit writes synchronously, so the value is on disk when this method returns.
     */
    public static void saveVisibility(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("VISIBILITY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("visible", value);
        editor.commit();
    }

    /**
     * Resolves a directory-style path under the store base, so "abc" becomes "gear/abc/". relPath
     * is inserted as given, so a leading or trailing slash in it ends up next to the added ones.
     */
    public static VfsFile getGearStoreEntry(String relPath) {
        return ConfigReport.getApp().createResource(LocationType.STORE_BASE, "gear/" + relPath + "/");
    }

    /**
     * Same shape as getGearStoreEntry but under "core/": a name of "maps" resolves to
     * "core/maps/".
     */
    public static VfsFile getCoreStoreEntry(String name) {
        return ConfigReport.getApp().createResource(LocationType.STORE_BASE, "core/" + name + "/");
    }

    /**
     * Turns a half-open range with an exclusive end into a MapActions with end - 1 as its second
     * argument and 1 as its third: start 2 and end 5 give (2, 4, 1). Integer.MIN_VALUE is the only
     * end that passes the <= test, and end - 1 would wrap it to Integer.MAX_VALUE, so it returns
     * EMPTY instead. start is not compared with end.
     */
    public static MapActions createExclusiveRange(int start, int end) {
        if (end <= Integer.MIN_VALUE) {
            MapActions empty = MapActions.EMPTY;
            return MapActions.EMPTY;
        }
        return new MapActions(start, end - 1, 1);
    }

    /**
     * Joins a player by dispatching three commands to the world in order: the objective from
     * JoinCommands, then the pipeline and the plan built by this instance's overrides. If
     * createPipeline or createPlan is not overridden, the objective has already been dispatched
     * when the exception is thrown.
     */
    public PlayerSlot addPlayer(World world, Actor actor, PlayerSlot slot) throws FatalError {
        // A null slot is replaced by a new slot for player index 0, so callers that pass null
        // always join as the first player.
        if (slot == null) {
            slot = PlayerSlot.create(PlayerInfo.forIndex(0), 0);
        }
        // Each command is built and dispatched before the next one is built. DateTime.now() is
        // called separately here and for the plan, so the two times can differ.
        JoinCommands.createObjective(world, slot.player.id, DateTime.now(), SeededRandom.newRandom()).dispatch(world);
        // The pipeline gets the actor's def id when an actor is given and null otherwise; the
        // remaining arguments are null, null, null and false.
        createPipeline(world, slot.player.id, actor != null ? actor.def.id : null, null, null, null, false).dispatch(world);
        createPlan(world, slot.player.id, DateTime.now()).dispatch(world);
        return slot;
    }

    /**
     * The next random byte, from the random sources (SeededRandom, RandomSource); the rules
     * merged into this base have none (the JVM's AbstractMethodError, named).
     */
    public byte getType() {
        // Base body for classes that do not supply this method; the message names the runtime
        // class, so the stack trace shows which subclass lacked it.
        throw new UnsupportedOperationException(getClass().getName() + ".getType");
    }

    /**
     * Builds the alter that initialises the given user at the given time. addPlayer applies it
     * last. Of the merged subclasses only the rules (JoinCommands) build alters; the others get
     * this body (the JVM's AbstractMethodError, named).
     */
    public InitAlter createPlan(ScreenController board, UserId userId, DateTime time) throws FatalError {
        // Runs for any subclass without an override, which makes addPlayer fail at its last step,
        // after the objective and the pipeline have been dispatched.
        throw new UnsupportedOperationException(getClass().getName() + ".createPlan");
    }

    /**
     * Builds the join command that addPlayer dispatches second. This base body throws with the
     * runtime class name, so addPlayer needs a subclass that overrides it. addPlayer passes the
     * world as board, the slot's player id, the actor's def id or null, and null, null, null and
     * false for the rest.
     */
    public JoinAlter createPipeline(ScreenController board, UserId userId, IntCode code, Ticket pulse, UserId otherUserId, Long value, boolean flag) throws FatalError {
        throw new UnsupportedOperationException(getClass().getName() + ".createPipeline");
    }
}
