package app.system;

import app.collect.TextBuilder;
import app.config.ConfigReport;
import app.config2.AppRegistry;
import app.release.SoftwareInfo;
import app.release.TextValue;
import app.time.DateTime;
import app.ui7.ObjectCodec;
import app.version.SemanticVersion;
import app.vfs.VfsFile;
import net.rallaro.ExternalIpLookup;
import text.markup.StringUtils;
import java.util.UUID;

/**
 * Immutable build description; appKey is derived once in the constructor.
 */
public final class BuildInfo {
  public static final ObjectCodec CREATOR = new ObjectCodec(6);
  public final SemanticVersion build;
  public final DateTime buildTime;
  public final boolean devel;
  public final String stage, appName, appPack, appMode, appPath;
  public final Market market;
  public final LicenseType marketMode;
  public final TextValue appKey;
  /** Host and port of appPath, without scheme or path ("localhost:8100" for a local build). */
  public final String host;
  /** Language code of the build's own texts; pack text files written in the IDE are named after it. */
  public String language = "en";
  /** Whether the launch configuration grants the root (admin) tools without a root login. */
  public boolean rootEnabled;
  /** Whether the update daemon, not the user, started this process. */
  public boolean launchedByDaemon;
  /** Whether this build offers the game speeds above the caps of a mobile build. */
  public boolean enabled;

  public BuildInfo(final SemanticVersion build, final DateTime buildTime, final boolean devel, final String stage, final String appName, final String appPack, final String appMode, final String appPath, final Market market, final LicenseType marketMode) {
    this.build = build;
    this.buildTime = buildTime;
    this.devel = devel;
    this.stage = stage;
    this.appName = appName;
    this.appPack = appPack;
    this.appMode = appMode;
    this.appPath = appPath;
    this.market = market;
    this.marketMode = marketMode;
    this.host = ExternalIpLookup.toHostPart(appPath);
    // key from the app mode, or else from the last segment of the package, cut to three characters
    final String mode = appMode != null ? appMode : appPack != null ? appPack.substring(appPack.lastIndexOf('.', appPack.length() - 1) + 1) : null;
    // "game" becomes key "gam"; keys shorter than three characters stay as they are.
    appKey = mode != null ? new TextValue(mode.substring(0, Math.min(3, mode.length()))) : null;
  }

  // keeps only letters, digits, spaces and dashes
  public static String sanitize(final String str) {
    final String s = StringUtils.replaceAll(str == null ? "Unnamed" : str, ": ", " - ");
    final TextBuilder sb = new TextBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      final char c2 = s.charAt(i);
      if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 -".indexOf(c2) >= 0) sb.append(c2);
      else sb.append("");
    }
    return sb.toString();
  }

  /** A new code, unique across runs and machines, for a campaign or other content this build creates. */
  public String nextCode() {
    return UUID.randomUUID().toString();
  }

  /**
   * The folder that the build's assets are read from: the mode's own folder ({@code user_<mode>/})
   * when the build has a mode, else {@code user/}.
   */
  public VfsFile assetSource() {
    return ConfigReport.getApp().getUserResource("", appMode != null);
  }

  /**
   * Null when there is no key or the registry has no entry for it.
   */
  public String getCatalogName() {
    if (appKey != null) {
      final SoftwareInfo info = AppRegistry.APPS.findEntry(appKey);
      if (info != null) return info.displayName;
    }
    return null;
  }

  @Override
  public String toString() {
    return "Build: " + build + ", Build Time: " + buildTime + ", Devel: " + devel + ", Stage: " + stage + "\nApp Name: " + appName + ", App Pack: " + appPack + ", App Mode: " + appMode + ", App Path: " + appPath + "\nMarket: " + market + ", Market Mode: " + marketMode;
  }
}
