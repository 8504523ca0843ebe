package app.system;

import app.collect.TextBuilder;
import app.release.TextValue;
import app.time.DateTime;
import app.ui7.ObjectCodec;

/**
 * Device description; the MAC list holds values treated as placeholders rather than real hardware
 * addresses.
 */
public final class DeviceInfo {
  public static final ObjectCodec CACHE = new ObjectCodec(5);
  public static final String[] KNOWN_MACS = {"<unknown>", "unknown", "0123456789ABCDEF", "00-00-00-00-00-E0", "00-00-00-00-00-00",
      "00-16-76-C9-4E-DE",
      "02-00-4C-4F-4F-50",
      "02-0C-E7-0B-01-02",
      "0C-5B-8F-27-9A-64",
      "36-4B-50-B7-EF-2D", "58-2C-80-13-92-63"};
  public Platform environment;
  public String environmentVm;
  public String environmentOs;
  public String environmentArch;
  public String vmName;
  public String distributor;
  public String distributorVersion;
  public String manufacturer;
  public String manufacturerModel;
  public String identifier;
  /** The name this description goes under (a snapshot's relative path, a product's name). */
  public String name;
  /** The app's code in AppRegistry (aoc, rom, rco, ...), as the launcher's AppMarketConfig gives it. */
  public TextValue appId;
  /** The product this build ships as; null where the build reads its services from the remotes. */
  public DeviceInfo product;
  /** When the build was made; its year ends the copyright range. */
  public DateTime build;
  public LicenseType marketMode;
  /** The key that the launcher was started with, handed to ResourceManager.applyStartupKey. */
  public String startupKey;
  /** Logs errors with their traces on desktop platforms. */
  public boolean errorTrace;
  /** Lets advanced options through without the access policy (developer builds). */
  public boolean enabled;

  /** This device's description, gathered into the app's config on first use. */
  public static DeviceInfo current() {
    return app.account.Session.create().analytics;
  }

  /**
   * Returns null when no identifier is set; identifiers ending in the spoofed marker pass through
   * a helper first.
   */
  public String getIdentifier() {
    if (identifier == null) return null;
    if (identifier.endsWith("|Spoofed")) return identifier.substring(0, identifier.length() - 8);
    return identifier;
  }

  @Override
  public String toString() {
    // Null fields print as the text "null" except where a default is given below.
    final TextBuilder sb = new TextBuilder(256).append("Identicator: ").append(identifier).append("\n");
    sb.append("Environment: ").append(environment).append(", ").append(environmentVm).append(", ").append(environmentOs).append(", ").append(environmentArch);
    if (vmName != null) sb.append("\n").append("Environment VM: ").append(vmName);
    // Version is appended only when present, separated by a space.
    sb.append("\n").append("Distributor: ").append(distributor == null ? "<unknown>" : distributor).append(distributorVersion != null ? " " + distributorVersion : "");
    sb.append("\n").append("Manufacture: ").append(manufacturer != null ? manufacturer : "<unknown>").append(manufacturerModel != null ? "/" + manufacturerModel : "");
    return sb.toString();
  }
}
