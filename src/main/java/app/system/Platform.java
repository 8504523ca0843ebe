package app.system;

import app.config.ConfigReport;
import app.ui7.ObjectCodec;
import app.vfs.LocationType;
import app.vfs.VfsFile;

/**
 * Platforms the app runs on; ordinals 2 to 7 are the desktop platforms, so the order matters to
 * the switches on ordinal() and to nothing stored (the codec writes the code).
 */
public enum Platform {
  UNKNOWN("unknown", "Unknown", Platform2.UNKNOWN),
  BROWSER("browser", "Browser", Platform2.BROWSER),
  DESKTOP_WINDOWS("windows", "Windows", Platform2.DESKTOP),
  DESKTOP_MACOS("macos", "macOS", Platform2.DESKTOP),
  DESKTOP_LINUX("linux", "Linux", Platform2.DESKTOP),
  DESKTOP_OTHER("desktop", "Desktop", Platform2.DESKTOP),
  UNSECURED("unsecured", "Desktop (Unsecured)", Platform2.DESKTOP),
  UNLABELED("unlabeled", "Desktop (Unlabeled)", Platform2.DESKTOP),
  ANDROID("android", "Android", Platform2.MOVABLE),
  IOS("ios", "iOS", Platform2.MOVABLE),
  K("k", "Mobile (Other)", Platform2.MOVABLE),
  BROWSER_POTENT("browser-potent", "Browser (Potent)", Platform2.BROWSER);

  public static final ObjectCodec FACTORY = new ObjectCodec(7);
  public static final ObjectCodec CODEC = FACTORY;
  public static final Platform[] VALUES = values();
  public static final Platform[] PLATFORMS = VALUES;

  /** Code written by the codec. */
  public final String code;
  /** Display name, also read as name. */
  public final String label;
  public final String name;
  /** The platform's category, read under each of these names. */
  public final Platform2 type;
  public final Platform2 category;
  public final Platform2 kind;
  public final Platform2 family;
  public final Platform2 platform2;

  Platform(final String code, final String label, final Platform2 type) {
    this.code = code;
    this.label = label;
    this.name = label;
    this.type = type;
    this.category = type;
    this.kind = type;
    this.family = type;
    this.platform2 = type;
  }

  /**
   * The running platform's services.
   */
  public static app.platform.Platform get() {
    return app.platform.Platform.get();
  }

  /**
   * A directory of the given name in the app's storage.
   */
  public static VfsFile directory(final String name) {
    return ConfigReport.getApp().createResource(LocationType.STORE_BASE, name + "/");
  }

  /**
   * The path of a location with its placeholder prefix ({LOCAL}, {ASSET}, {SHARE}, {STORE},
   * {CACHE}); AppFile turns the prefix into a file type and a base directory.
   */
  public String resolvePath(final LocationType locationType, final Object vendor, final String companyName, final String pack) {
    switch (locationType) {
      case LOCAL:
        return "{LOCAL}/";
      case ASSET:
        return "{ASSET}/";
      case STORE_HOME:
        return "{SHARE}/";
      case STORE_TEMP:
        return "{CACHE}/";
      case STORE_CONF:
        return "{STORE}/";
      case STORE_BASE:
      default:
        return "{STORE}/" + (type == Platform2.DESKTOP ? "base/" : "");
    }
  }

  /**
   * The path of a location for reports.
   */
  public String getPath(final LocationType locationType, final Object market, final String appName, final String appPack) {
    return resolvePath(locationType, market, appName, appPack);
  }

  @Override
  public String toString() {
    return code;
  }
}
